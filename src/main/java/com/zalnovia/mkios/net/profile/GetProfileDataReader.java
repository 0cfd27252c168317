/*
 * Pulls profile values out of an HTML page by running regular-expression templates from a
 * WebRequest over the page's visible text. Image titles are first added to the text, so values
 * shown only as image tooltips can be matched too. Each value is written into the shared response
 * passed to the constructor, and only when its template is present. Values taken from earlier
 * pages therefore survive a later request that has no template for them. Only the String variant
 * of read works.
 */
package com.zalnovia.mkios.net.profile;

import android.text.TextUtils;

import com.zalnovia.mkios.domain.WebRequest;
import com.evtato.android.commons.net.ResponseErrorException;
import com.evtato.android.commons.net.ResponseReader;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetProfileDataReader implements ResponseReader<GetProfileDataResponse> {

	private WebRequest webRequest;
	private GetProfileDataResponse response;

	public GetProfileDataReader(@NotNull WebRequest webRequest, @NotNull GetProfileDataResponse response) {
		this.webRequest = webRequest;
		this.response = response;
	}

	@Override
	public GetProfileDataResponse read(@NotNull String src, @NotNull Type type) throws ResponseErrorException {
		Document document = Jsoup.parse(src);

		// Search and add to text content from all image elements to process such data too.
		Elements images = document.getElementsByTag("img");
		for (Element image : images) {
			if (image.hasAttr("title")) {
				// The title is added as a text node inside the img element, so document.text()
				// includes it; for example, an image titled "Rp 5.000" adds "Rp 5.000" to the
				// text.
				image.appendText(image.attr("title"));
			}
		}

		// text() collapses whitespace, so templates should expect single spaces between words.
		String text = document.text();

		// An empty template skips the field and leaves any earlier value in place; a template that
		// does not match sets the field to "".
		if (!TextUtils.isEmpty(webRequest.getMsisdnTemplate())) {
			response.setMsisdn(parseValue(webRequest.getMsisdnTemplate(), text));
		}
		if (!TextUtils.isEmpty(webRequest.getBalanceTemplate())) {
			response.setBalance(parseValue(webRequest.getBalanceTemplate(), text));
		}
		// Both date templates sit inside nested objects, so the null check is on the object rather
		// than on the template string.
		if (webRequest.getExpireDate() != null) {
			response.setExpireDate(parseValue(webRequest.getExpireDate().getTemplate(), text));
		}
		if (!TextUtils.isEmpty(webRequest.getInternetBalanceTemplate())) {
			response.setInternetBalance(parseValue(webRequest.getInternetBalanceTemplate(), text));
		}
		if (webRequest.getInternetExpire() != null) {
			response.setInternetExpire(parseValue(webRequest.getInternetExpire().getTemplate(), text));
		}

		return response;
	}

	/**
	 * The template is compiled on every call, and an invalid pattern throws
	 * PatternSyntaxException. The template must contain exactly one capturing group. For example,
	 * "Saldo: (\\d+)" on "Saldo: 500" gives "500". With no match, or with zero or two groups, the
	 * result is "".
	 */
	private String parseValue(String template, String src) {
		String result = "";
		Pattern pattern = Pattern.compile(template);
		Matcher matcher = pattern.matcher(src);
		if (matcher.find() && matcher.groupCount() == 1) {
			result = matcher.group(1);
		}
		return result;
	}

	@Override
	public GetProfileDataResponse read(@NotNull InputStream src, @NotNull Type type) throws ResponseErrorException {
		throw new RuntimeException(
				"The method is not implemented for current project structure. " +
						"Please, use read(@NotNull String src, @NotNull Type type) method."
		);
	}
}
