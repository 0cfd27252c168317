/*
 * A plain stand-in for the oto trx side (not part of the app): the server that commands the phones
 * over XMPP. It logs in to the Prosody of this machine with an account of its own, sends a JSON
 * command to a phone's chat address and reads the phone's answer. Used by the tests.
 */
package mkios.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OtoTrxSide implements AutoCloseable {

    private final XMPPTCPConnection connection;
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

    /** Makes the account user@localhost on the server and logs in with it. */
    public OtoTrxSide(Prosody prosody, String user, String password) throws Exception {
        prosody.register(user, password);
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, password)
                .setXmppDomain(Prosody.DOMAIN)
                .setHostAddressByNameOrIp("127.0.0.1")
                .setPort(prosody.port())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        connection.addAsyncStanzaListener(s -> inbox.add((Message) s), s -> s instanceof Message && ((Message) s).getBody() != null);
        connection.connect().login();
    }

    /** Sends body as a chat message to the phone's bare address and returns its next answer, or null. */
    public String ask(String phone, String body, long timeoutMs) throws Exception {
        String to = JidCreate.bareFrom(phone).toString();
        connection.sendStanza(connection.getStanzaFactory().buildMessageStanza().to(to).ofType(Message.Type.chat)
                .setBody(body).build());
        for (long deadline = System.currentTimeMillis() + timeoutMs; ; ) {
            Message m = inbox.poll(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (m == null) return null;
            if (from(m).equals(to)) return m.getBody();
        }
    }

    private static String from(Stanza s) {
        return s.getFrom() == null ? "" : s.getFrom().asBareJid().toString();
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
