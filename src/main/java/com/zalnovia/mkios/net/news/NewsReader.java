/*
 * Reader for news replies that adds nothing to BaseReader but a log tag.
 */
package com.zalnovia.mkios.net.news;

import com.zalnovia.mkios.net.base.BaseReader;

public class NewsReader extends BaseReader<NewsResponse> {
    private static final String LOG_TAG = NewsReader.class.getName();
}
