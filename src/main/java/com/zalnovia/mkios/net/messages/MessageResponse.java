/*
 * Reply type for message requests, holding MessageElement items through BaseResponse.
 */
package com.zalnovia.mkios.net.messages;

import com.zalnovia.mkios.net.base.BaseResponse;

public class MessageResponse extends BaseResponse<MessageElement> {

}
