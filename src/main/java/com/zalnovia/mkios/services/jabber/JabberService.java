package com.zalnovia.mkios.services.jabber;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnJBConnectionEvent;
import com.zalnovia.mkios.domain.jabber.JBCommand;
import com.zalnovia.mkios.domain.jabber.JBError;
import com.zalnovia.mkios.domain.jabber.JBMessage;
import com.zalnovia.mkios.domain.jabber.JBUssdCmdMsg;
import com.zalnovia.mkios.domain.jabber.LogTransactionType;
import com.zalnovia.mkios.screens.jabber.JBRegHelper;
import com.zalnovia.mkios.services.ussdreceiver.USSDHelper;
import com.zalnovia.mkios.settings.JBSettings;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Oto trx client: keeps an XMPP session with the Jabber server named in the config (JBUSSDSERVER)
 * under the JBSettings credentials. The server sends JSON JBMessage requests over chat; USSD calls
 * are dialled with the stored PIN and answered with the USSD reply, SMS requests with the SMS that
 * came from the given sender. Every request and answer goes into the local log (JBLogUtils), and
 * each change of the session state is posted as a sticky OnJBConnectionEvent.
 */
public class JabberService extends Service implements ConnectionListener {
    private static final String LOG_TAG = JabberService.class.getName();

    private static final String ACTION_CONNECT = "com.zalnovia.mkios.jabber.CONNECT";
    private static final String ACTION_TEST = "com.zalnovia.mkios.jabber.TEST";

    private static final int DEFAULT_PORT = 5222;
    private static final String RESOURCE = "mkios";
    /**
     * USSD replies and SMS are polled at this step, up to Constants.JB_WAITING_USSD_TIME.
     */
    private static final long POLL_STEP_MS = TimeUnit.SECONDS.toMillis(10);
    private static final long TEST_TIMEOUT_SEC = 30;
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Connects, disconnects and tests one at a time.
     */
    private ExecutorService mConnectionExecutor = Executors.newSingleThreadExecutor();
    /**
     * The SIM runs one USSD session at a time, so commands are queued.
     */
    private ExecutorService mCommandExecutor = Executors.newSingleThreadExecutor();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Latches of client tests waiting for the server's answer, by message id.
     */
    private Map<Long, CountDownLatch> mPendingTests = new ConcurrentHashMap<>();
    @Nullable
    private volatile XMPPTCPConnection mConnection;

    /**
     * Starts (or reconnects) the client, only when the user has oto trx credentials and the config
     * names a Jabber server.
     */
    public static void tryToStartJabberClient(@NotNull Context context) {
        if (canConnect(context)) {
            context.startService(new Intent(context, JabberService.class).setAction(ACTION_CONNECT));
        }
    }

    public static void stopJabberService(@NotNull Context context) {
        context.stopService(new Intent(context, JabberService.class));
    }

    /**
     * Sends a client test to the server; the result arrives as OnJBConnectionEvent plus a toast.
     */
    public static void testConnection(@NotNull Context context) {
        if (canConnect(context)) {
            context.startService(new Intent(context, JabberService.class).setAction(ACTION_TEST));
        } else {
            EventBus.getDefault().postSticky(new OnJBConnectionEvent(false));
            Toast.makeText(context, R.string.jb_test_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean canConnect(@NotNull Context context) {
        return JBRegHelper.isUserRegistered(context) && !TextUtils.isEmpty(PreferenceSettings.from(context).getJBServers());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TEST.equals(intent.getAction())) {
            mConnectionExecutor.execute(this::test);
        } else {
            mConnectionExecutor.execute(this::connect);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mCommandExecutor.shutdownNow();
        mConnectionExecutor.execute(() -> {
            disconnect();
            postState(false);
        });
        mConnectionExecutor.shutdown();
        super.onDestroy();
    }

    // region connection

    private boolean isOnline() {
        XMPPTCPConnection connection = mConnection;
        return connection != null && connection.isAuthenticated();
    }

    /**
     * Tries the configured servers in turn until one accepts the login.
     */
    private void connect() {
        if (isOnline() || !canConnect(this)) {
            postState(isOnline());
            return;
        }
        disconnect();
        JBSettings settings = JBSettings.from(this);
        for (String server : ObjectTool.splitToList(PreferenceSettings.from(this).getJBServers(), "[,;\\s]+")) {
            XMPPTCPConnection connection = null;
            try {
                connection = new XMPPTCPConnection(buildConfiguration(server, settings.getLogin(), settings.getPassword()));
                connection.addConnectionListener(this);
                connection.addAsyncStanzaListener(this::onStanza, MessageTypeFilter.NORMAL_OR_CHAT);
                Roster.getInstanceFor(connection).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                connection.connect().login();
                mConnection = connection;
                Log.i(LOG_TAG, "Logged in to " + server);
                postState(true);
                return;
            } catch (Exception e) {
                Log.w(LOG_TAG, "Jabber server " + server + ": " + e.getMessage(), e);
                if (connection != null) {
                    connection.removeConnectionListener(this);
                    connection.disconnect();
                }
            }
        }
        postState(false);
    }

    /**
     * server is "host[:port]"; a login of the form "user@domain" names the XMPP domain, otherwise
     * the host is the domain. TLS is required, except on a loopback host.
     */
    private static XMPPTCPConnectionConfiguration buildConfiguration(@NotNull String server, @NotNull String login,
                                                                     @NotNull String password) throws Exception {
        String host = server;
        int port = DEFAULT_PORT;
        int colon = server.lastIndexOf(':');
        if (colon > 0 && server.indexOf(':') == colon) {
            host = server.substring(0, colon);
            port = Integer.parseInt(server.substring(colon + 1));
        }
        String user = login;
        String domain = host;
        int at = login.indexOf('@');
        if (at > 0) {
            user = login.substring(0, at);
            domain = login.substring(at + 1);
        }
        boolean loopback = InetAddress.getByName(host).isLoopbackAddress();
        return XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, password)
                .setXmppDomain(domain)
                .setHostAddressByNameOrIp(host)
                .setPort(port)
                .setResource(RESOURCE)
                .setSecurityMode(loopback ? ConnectionConfiguration.SecurityMode.disabled : ConnectionConfiguration.SecurityMode.required)
                .setSendPresence(true)
                .build();
    }

    private void disconnect() {
        XMPPTCPConnection connection = mConnection;
        mConnection = null;
        if (connection != null) {
            connection.removeConnectionListener(this);
            connection.disconnect();
        }
    }

    private void postState(boolean online) {
        EventBus.getDefault().postSticky(new OnJBConnectionEvent(online));
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        postState(true);
    }

    @Override
    public void connectionClosed() {
        postState(false);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.w(LOG_TAG, "Jabber connection lost: " + e.getMessage());
        postState(false);
    }

    // endregion

    // region client test

    /**
     * Sends CLIENT_TEST to the chats that have tested this phone and to the roster, and waits for
     * an answer. With nobody to ask, a live session counts as success.
     */
    private void test() {
        connect();
        XMPPTCPConnection connection = mConnection;
        boolean success = false;
        if (connection != null && connection.isAuthenticated()) {
            Set<String> targets = new LinkedHashSet<>(JBSettings.from(this).getTestedChats());
            for (RosterEntry entry : Roster.getInstanceFor(connection).getEntries()) {
                targets.add(entry.getJid().toString());
            }
            if (targets.isEmpty()) {
                success = true;
            } else {
                long id = System.currentTimeMillis();
                CountDownLatch latch = new CountDownLatch(1);
                mPendingTests.put(id, latch);
                String body = GSON.toJson(new JBMessage.Builder().setType(JBMessage.TYPE_REQUEST)
                        .setCommand(JBCommand.CLIENT_TEST).setId(id).build());
                try {
                    for (String target : targets) {
                        send(target, body);
                    }
                    success = latch.await(TEST_TIMEOUT_SEC, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Client test: " + e.getMessage(), e);
                } finally {
                    mPendingTests.remove(id);
                }
            }
        }
        postState(isOnline());
        final boolean result = success;
        mHandler.post(() -> Toast.makeText(getApplicationContext(), result ? R.string.jb_test_success : R.string.jb_test_failed,
                Toast.LENGTH_SHORT).show());
    }

    // endregion

    // region commands

    private void onStanza(Stanza stanza) {
        Message message = (Message) stanza;
        String from = message.getFrom() == null ? null : message.getFrom().asBareJid().toString();
        if (from == null || TextUtils.isEmpty(message.getBody())) {
            return;
        }
        JBUssdCmdMsg request;
        try {
            request = GSON.fromJson(message.getBody(), JBUssdCmdMsg.class);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Not a command from " + from + ": " + message.getBody());
            return;
        }
        if (request == null) {
            return;
        }
        if (JBMessage.TYPE_RESPONSE.equals(request.getType())) {
            CountDownLatch latch = mPendingTests.get(request.getId());
            if (latch != null && request.getError() == null) {
                latch.countDown();
            }
        } else if (!JBMessage.TYPE_REQUEST.equals(request.getType())) {
            reply(from, request.createError(JBError.UNKNOWN_TYPE, "Unknown type " + request.getType()));
        } else if (request.getCommand() == JBCommand.SERVER_TEST || request.getCommand() == JBCommand.CLIENT_TEST) {
            if (!JBSettings.from(this).getTestedChats().contains(from)) {
                JBSettings.from(this).insertTestedChat(from);
            }
            reply(from, new JBMessage.Builder(request).setType(JBMessage.TYPE_RESPONSE).build());
        } else if (request.getCommand() == JBCommand.USSD_CALL || request.getCommand() == JBCommand.SMS_RECEIVED) {
            if (message.getTo() == null || !message.getFrom().getDomain().equals(message.getTo().getDomain())) {
                // Only accounts of this login's Jabber server may dial with the PIN or read the SMS.
                Log.w(LOG_TAG, "Command from another server refused: " + from);
                return;
            }
            JBLogUtils.addLog(this, request.getId(), LogTransactionType.TYPE_REQUEST, describe(request));
            try {
                mCommandExecutor.execute(() -> runCommand(from, request));
            } catch (RuntimeException e) {
                reply(from, request.createError(JBError.INTERNAL_ERROR, "Client is stopping"));
            }
        } else {
            reply(from, request.createError(JBError.UNKNOWN_COMMAND, "Unknown command " + request.getCommand()));
        }
    }

    @NotNull
    private static String describe(@NotNull JBUssdCmdMsg request) {
        JBUssdCmdMsg.Data data = request.getData();
        String ussd = data == null ? null : data.getUSSD();
        String sender = data == null ? null : data.getSMSSender();
        return request.getCommand() == JBCommand.SMS_RECEIVED
                ? (TextUtils.isEmpty(ussd) ? "" : ussd + "\n") + "SMS: " + ObjectTool.getNotNull(sender, "")
                : ObjectTool.getNotNull(ussd, "");
    }

    private void runCommand(@NotNull String from, @NotNull JBUssdCmdMsg request) {
        boolean sms = request.getCommand() == JBCommand.SMS_RECEIVED;
        int logType = sms ? LogTransactionType.TYPE_SMS_RESPONSE : LogTransactionType.TYPE_USSD_RESPONSE;
        JBMessage response;
        String logContent;
        try {
            String answer = sms ? runSmsCommand(request) : runUssdCommand(request);
            response = sms ? request.createSMSResponse(answer) : request.createUSSDResponse(answer);
            logContent = answer;
        } catch (CommandException e) {
            response = request.createError(e.mCode, e.getMessage());
            logContent = getString(R.string.jb_log_error, e.mCode, ObjectTool.getNotNull(e.getMessage(), ""));
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            response = request.createError(JBError.INTERNAL_ERROR, e.getMessage());
            logContent = getString(R.string.jb_log_error, JBError.INTERNAL_ERROR, ObjectTool.getNotNull(e.getMessage(), ""));
        }
        JBLogUtils.addLog(this, request.getId(), logType, logContent);
        reply(from, response);
    }

    @NotNull
    private String runUssdCommand(@NotNull JBUssdCmdMsg request) throws Exception {
        String ussd = request.getData() == null ? null : request.getData().getUSSD();
        if (TextUtils.isEmpty(ussd)) {
            throw new CommandException(JBError.WRONG_PARAMS, "No USSD");
        }
        return callUssd(ussd);
    }

    /**
     * Optionally dials the request's USSD first, then waits for an SMS from the given sender.
     */
    @NotNull
    private String runSmsCommand(@NotNull JBUssdCmdMsg request) throws Exception {
        JBUssdCmdMsg.Data data = request.getData();
        String sender = data == null ? null : data.getSMSSender();
        if (TextUtils.isEmpty(sender)) {
            throw new CommandException(JBError.WRONG_PARAMS, "No SMS sender");
        }
        long since = System.currentTimeMillis() - POLL_STEP_MS;
        if (!TextUtils.isEmpty(data.getUSSD())) {
            callUssd(data.getUSSD());
        }
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Constants.JB_WAITING_USSD_TIME);
        while (true) {
            String sms = findSms(sender, since);
            if (sms != null) {
                return sms;
            }
            if (System.currentTimeMillis() + POLL_STEP_MS > deadline) {
                throw new CommandException(JBError.NO_SMS_RESPONSE, "No SMS from " + sender);
            }
            Thread.sleep(POLL_STEP_MS);
        }
    }

    /**
     * Same checks and PIN substitution as the local USSD top up (ChipRsHelper), then polls the reply.
     */
    @NotNull
    private String callUssd(@NotNull String ussd) throws Exception {
        if (!NetworkTools.isMobileNetworkAvailable(this)) {
            throw new CommandException(JBError.NETWORK_UNAVAILABLE, "Mobile network unavailable");
        }
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.inKeyguardRestrictedInputMode()) {
            throw new CommandException(JBError.DEVICE_LOCKED, "Device locked");
        }
        if (!AppTools.isAccessibilityEnabled(this)) {
            AppTools.showAccessibilityNotification(this);
            throw new CommandException(JBError.ACCESSIBILITY_DISABLED, "Accessibility service disabled");
        }
        long waitMs = TimeUnit.SECONDS.toMillis(Constants.JB_WAITING_USSD_TIME);
        long requestId;
        try {
            requestId = USSDHelper.executeUSSD(this, ussd.replaceFirst("PIN", JBSettings.from(this).getPin()), waitMs);
        } catch (USSDHelper.MakeUSSDCallException e) {
            throw new CommandException(JBError.CALL_USSD_ERROR, String.valueOf(e.getMessage()));
        }
        long deadline = System.currentTimeMillis() + waitMs;
        while (true) {
            String response;
            try {
                response = USSDHelper.getResponse(this, requestId).toBlocking().firstOrDefault("");
            } catch (RuntimeException e) {
                throw new CommandException(JBError.NO_USSD_RESPONSE, String.valueOf(e.getMessage()));
            }
            if (!TextUtils.isEmpty(response)) {
                return response;
            }
            if (System.currentTimeMillis() + POLL_STEP_MS > deadline) {
                throw new CommandException(JBError.NO_USSD_RESPONSE, "No USSD response");
            }
            Thread.sleep(POLL_STEP_MS);
        }
    }

    /**
     * The newest inbox SMS from sender received after since, or null.
     */
    @Nullable
    private String findSms(@NotNull String sender, long since) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(SMS_INBOX, new String[]{"address", "body"}, "date >= ?",
                    new String[]{String.valueOf(since)}, "date DESC");
            while (cursor != null && cursor.moveToNext()) {
                String address = cursor.getString(0);
                if (address != null && (address.equalsIgnoreCase(sender) || PhoneNumberUtils.compare(address, sender))) {
                    return cursor.getString(1);
                }
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "SMS inbox: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void reply(@NotNull String to, @NotNull JBMessage response) {
        try {
            send(to, GSON.toJson(response));
        } catch (Exception e) {
            Log.w(LOG_TAG, "Could not answer " + to + ": " + e.getMessage(), e);
        }
    }

    private void send(@NotNull String to, @NotNull String body) throws Exception {
        XMPPTCPConnection connection = mConnection;
        if (connection == null || !connection.isConnected()) {
            throw new IllegalStateException("Not connected");
        }
        connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                .to(to).ofType(Message.Type.chat).setBody(body).build());
    }

    private static class CommandException extends Exception {
        private final int mCode;

        CommandException(int code, @NotNull String details) {
            super(details);
            mCode = code;
        }
    }

    // endregion
}
