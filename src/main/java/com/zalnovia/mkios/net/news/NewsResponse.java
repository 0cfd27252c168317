/*
 * Holds NewsJSONElement items through BaseResponse and adds only a log tag.
 */
package com.zalnovia.mkios.net.news;

import com.zalnovia.mkios.net.base.BaseResponse;

/**
 * Response for getting news.
 */
public class NewsResponse extends BaseResponse<NewsJSONElement> {

    private static final String LOG_TAG = NewsResponse.class.getName();

}
