/*
 * Generic message envelope with type, id, command, status, payload and error. Builder fills one
 * instance and build checks it: type, command and id must all be set, and a response must also
 * carry a status. createError turns a received message into a failed response that keeps the same
 * id and command.
 */
package com.zalnovia.mkios.domain.jabber;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBMessage<T> {
    @Type
    public static final String TYPE_REQUEST = "request";

    @Type
    public static final String TYPE_RESPONSE = "response";

    @Status
    public static final String STATUS_OK = "OK";

    @Status
    public static final String STATUS_FAILED = "FAILED";

    @SerializedName("type")
    @Type
    private String mType;

    @SerializedName("id")
    private long mId;

    @SerializedName("command")
    private int mCommand;

    @Status
    @SerializedName("status")
    private String mStatus;

    /**
     * Builder stores the payload as an Object, so messages it builds are typed JBMessage<Object>.
     */
    @SerializedName("data")
    @Nullable
    private T mData;

    @SerializedName("error")
    private Error mError;

    @Type
    public String getType() {
        return mType;
    }

    public long getId() {
        return mId;
    }

    public int getCommand() {
        return mCommand;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @Nullable
    public Error getError() {
        return mError;
    }

    /**
     * Copies only the id and command, then marks the message as a failed response with the given
     * code and details. Data is not copied. Because setType runs before setError, the status ends
     * as FAILED rather than OK. For example, request id 7, command 3 with createError(504,
     * "timeout") gives a response with id 7, command 3, status FAILED and error code 504.
     */
    public
    @NotNull
    JBMessage createError(int code, @Nullable String details) {
        return new Builder(this)
                .setType(TYPE_RESPONSE)
                .setError(code, details)
                .build();
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_REQUEST, TYPE_RESPONSE})
    @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STATUS_OK, STATUS_FAILED})
    @interface Status {
    }

    /**
     * build checks these flags, not the field values, so an explicitly set id or command of 0
     * passes. A field that was never set fails even though its value is also 0.
     */
    public static class Builder {
        boolean hasType;
        boolean hasCommand;
        boolean hasId;
        /**
         * Setters edit one instance and build returns that same instance. Calling a setter after
         * build therefore changes the message already returned, so each builder should produce
         * only one message.
         */
        private final JBMessage<Object> mJBMessage;

        public Builder() {
            mJBMessage = new JBMessage<>();
        }

        /**
         * With a message, its id and command are copied and both count as set, but the type and
         * status are not copied. With null, setId and setCommand must still be called.
         */
        public Builder(@Nullable JBMessage message) {
            mJBMessage = new JBMessage<>();
            if (message != null) {
                mJBMessage.mId = message.mId;
                mJBMessage.mCommand = message.mCommand;

                hasCommand = true;
                hasId = true;
            }
        }

        /**
         * Choosing response sets the status to OK. Call order matters: setError followed by
         * setType(TYPE_RESPONSE) keeps the error but resets the status to OK, so set the type
         * first.
         */
        public Builder setType(@Type @NotNull String type) {
            hasType = true;
            mJBMessage.mType = type;
            if (TextUtils.equals(type, TYPE_RESPONSE)) {
                // we know nothing about incoming error
                // will reset status if error appears
                mJBMessage.mStatus = STATUS_OK;
            }
            return this;
        }

        public Builder setCommand(int command) {
            hasCommand = true;
            mJBMessage.mCommand = command;
            return this;
        }

        public Builder setId(long id) {
            hasId = true;
            mJBMessage.mId = id;
            return this;
        }

        public Builder setData(Object data) {
            mJBMessage.mData = data;
            return this;
        }

        /**
         * Overrides the OK default from setType when called afterwards.
         */
        public Builder setStatus(@Status String status) {
            mJBMessage.mStatus = status;
            return this;
        }

        /**
         * Sets the status to FAILED and replaces any previous error.
         */
        public Builder setError(int code, @Nullable String details) {
            mJBMessage.mStatus = STATUS_FAILED;
            mJBMessage.mError = new Error();
            mJBMessage.mError.mCode = code;
            mJBMessage.mError.mDetails = details;
            return this;
        }

        /**
         * Throws if the type, command or id was never set. For a response, setType already
         * supplied OK, so the status check only fails if setStatus later cleared it. Requests may
         * be built with no status.
         */
        public JBMessage<Object> build() {
            if (!hasType || !hasCommand || !hasId) {
                throw new RuntimeException("Message should contains Type, Command and Id. Please setup this params.");
            }

            if (TextUtils.equals(mJBMessage.mType, TYPE_RESPONSE) && TextUtils.isEmpty(mJBMessage.mStatus)) {
                throw new RuntimeException("Status should be setup for response type.");
            }

            return mJBMessage;
        }
    }

    /**
     * Error code and details. Outside Gson, only Builder.setError fills them.
     */
    public static class Error {
        @SerializedName("code")
        private int mCode;

        @SerializedName("details")
        private String mDetails;

        public Error() {
        }

        public int getCode() {
            return mCode;
        }

        public String getDetails() {
            return mDetails;
        }
    }
}
