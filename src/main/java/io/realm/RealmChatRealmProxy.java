/*
 * Backs a chat object with a row of the class_RealmChat table, which holds two plain values, two
 * single links, a list of links and an int status. The scalar accessors read and write the row
 * through column indices looked up in Realm.columnIndices. The link accessors store or resolve row
 * indices in the linked class_RealmChatUser and class_RealmChatMessage tables. initTable creates
 * those target tables first when they are absent, because a link column needs its target table,
 * and validateTable checks the column set and that each target table exists. The JSON loaders and
 * copyToRealm build each linked object as a new row and attach it, so a chat brings its contact
 * and messages into the Realm along with it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.domain.chat.RealmChatUser;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmChatRealmProxy extends RealmChat {


    @Override
    public String getUserId() {
        realm.checkIfValid();
        // Reads the userId string column of this row; like every column accessor here, it gets the
        // column index from a map keyed by class name, then field name.
        return (java.lang.String)row.getString(Realm.columnIndices.get("RealmChat").get("userId"));
    }

    @Override
    public void setUserId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmChat").get("userId"), (String) value);
    }

    @Override
    public long getChatId() {
        realm.checkIfValid();
        // chatId uses the full 64-bit column, so unlike chatStatus no narrowing happens.
        return (long)row.getLong(Realm.columnIndices.get("RealmChat").get("chatId"));
    }

    @Override
    public void setChatId(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmChat").get("chatId"), (long) value);
    }

    @Override
    public RealmChatUser getContact() {
        // A link column holds either a target row index or nothing; an empty link is returned as
        // null, and otherwise the stored row index is handed to realm.get for the RealmChatUser
        // class.
        if (row.isNullLink(Realm.columnIndices.get("RealmChat").get("contact"))) {
            return null;
        }
        else {
            return realm.get(RealmChatUser.class, row.getLink(Realm.columnIndices.get("RealmChat").get("contact")));
        }
    }

    @Override
    public void setContact(RealmChatUser value) {
        if (value == null) {
            // Passing null only clears the link; the previously linked user row is left in its
            // table.
            row.nullifyLink(Realm.columnIndices.get("RealmChat").get("contact"));
            return;
        }
        // Only the target's row index is stored, so value must be an object backed by a row, and
        // that index is read back as a row of the class_RealmChatUser table.
        row.setLink(Realm.columnIndices.get("RealmChat").get("contact"), value.row.getIndex());
    }

    @Override
    public RealmChatMessage getLatestMessage() {
        if (row.isNullLink(Realm.columnIndices.get("RealmChat").get("latestMessage"))) {
            return null;
        }
        else {
            return realm.get(RealmChatMessage.class, row.getLink(Realm.columnIndices.get("RealmChat").get("latestMessage")));
        }
    }

    @Override
    public void setLatestMessage(RealmChatMessage value) {
        if (value == null) {
            row.nullifyLink(Realm.columnIndices.get("RealmChat").get("latestMessage"));
            return;
        }
        // Stores the message's row index without copying the message, so the row stays shared with
        // any other chat or list that links to it.
        row.setLink(Realm.columnIndices.get("RealmChat").get("latestMessage"), value.row.getIndex());
    }

    @Override
    public RealmList<RealmChatMessage> getMessages() {
        // Each call wraps the row's link list in a new RealmList; adding to that list writes a
        // link into this row, and this is how the JSON loaders and copyToRealm append messages.
        return new RealmList<RealmChatMessage>(RealmChatMessage.class, row.getLinkList(Realm.columnIndices.get("RealmChat").get("messages")), realm);
    }

    /**
     * Replaces the existing links, which are cleared first. A null value leaves the list
     * unchanged.
     */
    @Override
    public void setMessages(RealmList<RealmChatMessage> value) {
        LinkView links = row.getLinkList(Realm.columnIndices.get("RealmChat").get("messages"));
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            // Links are added in the iteration order of value, each by its element's row index, so
            // an element that appears twice in value becomes two links.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public int getChatStatus() {
        realm.checkIfValid();
        // Stored as a 64-bit integer and narrowed to int, so a value outside the int range keeps
        // only its low 32 bits.
        return (int)row.getLong(Realm.columnIndices.get("RealmChat").get("chatStatus"));
    }

    @Override
    public void setChatStatus(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmChat").get("chatStatus"), (long) value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // If the table exists we do not need to recreate it.
        final Table table;
        if (!transaction.hasTable("class_RealmChat")) {
            // Create the underlying table in the Realm with the relevant columns
            table = transaction.getTable("class_RealmChat");
            table.addColumn(ColumnType.STRING, "userId");
            table.addColumn(ColumnType.INTEGER, "chatId");
            // A link column must name its target table, so the RealmChatUser table is created
            // first when it is absent and then fetched to pass as the target.
            if (!transaction.hasTable("class_RealmChatUser")) {
                RealmChatUserRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "contact", transaction.getTable("class_RealmChatUser"));
            if (!transaction.hasTable("class_RealmChatMessage")) {
                RealmChatMessageRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "latestMessage", transaction.getTable("class_RealmChatMessage"));
            if (!transaction.hasTable("class_RealmChatMessage")) {
                RealmChatMessageRealmProxy.initTable(transaction);
            }
            // messages is a LINK_LIST to the same message table as latestMessage, so one message
            // row can be both the latest message and an element of the list.
            table.addColumnLink(ColumnType.LINK_LIST, "messages", transaction.getTable("class_RealmChatMessage"));
            // Adding chatStatus last keeps the column order in step with getFieldNames.
            table.addColumn(ColumnType.INTEGER, "chatStatus");
        }
        else
        {
            // An existing table is returned as it is; its columns are checked only by
            // validateTable.
            table = transaction.getTable("class_RealmChat");
        }
        return table;
    }

    public static void validateTable(ImplicitTransaction transaction) {
        // Only an existing table is validated.
        if (transaction.hasTable("class_RealmChat")) {
            // Validate that the column count for this class matches the given field count
            final Table table = transaction.getTable("class_RealmChat");
            // Six columns are expected, and the count is checked first so the loop below reads
            // only indices 0 to 5.
            if (table.getColumnCount() != 6) {
                throw new IllegalStateException("Column count does not match");
            }

            // Check that each expected column is present and that its type matches
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }
            if (!columnTypes.containsKey("userId")) {
                throw new IllegalStateException("Missing column 'userId'");
            }
            if (columnTypes.get("userId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'userId'");
            }
            if (!columnTypes.containsKey("chatId")) {
                throw new IllegalStateException("Missing column 'chatId'");
            }
            if (columnTypes.get("chatId") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'long' for column 'chatId'");
            }
            if (!columnTypes.containsKey("contact")) {
                throw new IllegalStateException("Missing column 'contact'");
            }
            if (columnTypes.get("contact") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'RealmChatUser' for column 'contact'");
            }
            // Besides having the right column type, a link column is accepted only when its target
            // table is present in the same transaction; the target table's own columns are not
            // checked here.
            if (!transaction.hasTable("class_RealmChatUser")) {
                throw new IllegalStateException("Missing table 'class_RealmChatUser' for column 'contact'");
            }
            if (!columnTypes.containsKey("latestMessage")) {
                throw new IllegalStateException("Missing column 'latestMessage'");
            }
            if (columnTypes.get("latestMessage") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'RealmChatMessage' for column 'latestMessage'");
            }
            if (!transaction.hasTable("class_RealmChatMessage")) {
                throw new IllegalStateException("Missing table 'class_RealmChatMessage' for column 'latestMessage'");
            }
            if (!columnTypes.containsKey("messages")) {
                throw new IllegalStateException("Missing column 'messages'");
            }
            if (columnTypes.get("messages") != ColumnType.LINK_LIST) {
                throw new IllegalStateException("Invalid type 'RealmChatMessage' for column 'messages'");
            }
            if (!transaction.hasTable("class_RealmChatMessage")) {
                throw new IllegalStateException("Missing table 'class_RealmChatMessage' for column 'messages'");
            }
            if (!columnTypes.containsKey("chatStatus")) {
                throw new IllegalStateException("Missing column 'chatStatus'");
            }
            if (columnTypes.get("chatStatus") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'chatStatus'");
            }
        }
    }

    public static List<String> getFieldNames() {
        return Arrays.asList("userId", "chatId", "contact", "latestMessage", "messages", "chatStatus");
    }

    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("userId")) {
            setUserId(json.getString("userId"));
        }
        if (json.has("chatId")) {
            setChatId(json.getLong("chatId"));
        }
        // Whenever the key is present, a new RealmChatUser row is created and linked, even if an
        // equal user already exists; getJSONObject throws JSONException when the value is not an
        // object, such as a JSON null.
        if (json.has("contact")) {
            RealmChatUser contactObj = realm.createObject(RealmChatUser.class);
            ((RealmObject) contactObj).populateUsingJsonObject(json.getJSONObject("contact"));
            setContact(contactObj);
        }
        if (json.has("latestMessage")) {
            RealmChatMessage latestMessageObj = realm.createObject(RealmChatMessage.class);
            ((RealmObject) latestMessageObj).populateUsingJsonObject(json.getJSONObject("latestMessage"));
            setLatestMessage(latestMessageObj);
        }
        // Each array element becomes a new message row appended after the links the list already
        // holds, because the list is not cleared first; an empty array adds nothing.
        if (json.has("messages")) {
            JSONArray array = json.getJSONArray("messages");
            for (int i = 0; i < array.length(); i++) {
                RealmChatMessage messageObj = realm.createObject(RealmChatMessage.class);
                ((RealmObject) messageObj).populateUsingJsonObject(array.getJSONObject(i));
                getMessages().add(messageObj);
            }
        }
        if (json.has("chatStatus")) {
            setChatStatus(json.getInt("chatStatus"));
        }
    }

    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userId") && reader.peek() != JsonToken.NULL) {
                setUserId((String) reader.nextString());
            } else
            if (name.equals("chatId") && reader.peek() != JsonToken.NULL) {
                setChatId((long) reader.nextLong());
            } else
            if (name.equals("contact") && reader.peek() != JsonToken.NULL) {
                RealmChatUser contactObj = realm.createObject(RealmChatUser.class);
                ((RealmObject) contactObj).populateUsingJsonStream(reader);
                setContact(contactObj);
            } else
            if (name.equals("latestMessage") && reader.peek() != JsonToken.NULL) {
                RealmChatMessage latestMessageObj = realm.createObject(RealmChatMessage.class);
                ((RealmObject) latestMessageObj).populateUsingJsonStream(reader);
                setLatestMessage(latestMessageObj);
            } else
            if (name.equals("messages") && reader.peek() != JsonToken.NULL) {
                // Each element must be a JSON object, since the nested loader begins with
                // beginObject.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmChatMessage messageObj = realm.createObject(RealmChatMessage.class);
                    ((RealmObject) messageObj).populateUsingJsonStream(reader);
                    getMessages().add(messageObj);
                }
                reader.endArray();
            } else
            if (name.equals("chatStatus") && reader.peek() != JsonToken.NULL) {
                setChatStatus((int) reader.nextInt());
            } else {
                // Unknown keys and JSON nulls are skipped, so a null link or list in the stream
                // leaves the existing link or list as it was instead of clearing it.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public static RealmChat copyToRealm(Realm realm, RealmChat object) {
        // A new chat row is created and each field copied into it; each linked object is copied
        // into a new row by its own copyToRealm instead of linking to an existing row.
        RealmChat realmObject = realm.createObject(RealmChat.class);
        realmObject.setUserId(object.getUserId());
        realmObject.setChatId(object.getChatId());
        RealmChatUser contactObj = object.getContact();
        if (contactObj != null) {
            realmObject.setContact(io.realm.RealmChatUserRealmProxy.copyToRealm(realm, contactObj));
        }
        RealmChatMessage latestMessageObj = object.getLatestMessage();
        if (latestMessageObj != null) {
            // latestMessage and the list elements are copied separately, so a message that is both
            // the latest and in the list becomes two distinct rows in the copy.
            realmObject.setLatestMessage(io.realm.RealmChatMessageRealmProxy.copyToRealm(realm, latestMessageObj));
        }
        RealmList<RealmChatMessage> messagesList = object.getMessages();
        if (messagesList != null) {
            // Elements are appended in list order, so the copy's messages keep the order of the
            // source list.
            for (RealmChatMessage messagesItem : messagesList) {
                realmObject.getMessages().add(io.realm.RealmChatMessageRealmProxy.copyToRealm(realm, messagesItem));
            }
        }
        realmObject.setChatStatus(object.getChatStatus());
        return realmObject;

    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmChat = [");
            stringBuilder.append("{userId:");
            stringBuilder.append(getUserId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{chatId:");
            stringBuilder.append(getChatId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{contact:");
            // A linked object is shown only by its type name or null, and the list only by its
            // size, so printing a chat never prints its contact or messages.
            stringBuilder.append(getContact() != null ? "RealmChatUser" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{latestMessage:");
            stringBuilder.append(getLatestMessage() != null ? "RealmChatMessage" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{messages:");
            stringBuilder.append("RealmList<RealmChatMessage>[").append(getMessages().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{chatStatus:");
            stringBuilder.append(getChatStatus());
            stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Uses the same values that equals compares, path, table name and row index, and folds the
        // long index by XOR of its high and low halves; for index 4294967297 (2^32+1) the fold
        // gives 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a RealmChatRealmProxy never equals a proxy of another
        // model or an unmanaged RealmChat.
        if (o == null || getClass() != o.getClass()) return false;

        RealmChatRealmProxy aRealmChat = (RealmChatRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmChat.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmChat.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared only after path and table name match, so two proxy instances
        // over one row are equal.
        if (row.getIndex() != aRealmChat.row.getIndex()) return false;

        return true;
    }

}
