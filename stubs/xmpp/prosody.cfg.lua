-- The XMPP server for runs and tests on this machine (not part of the app): Debian's prosody on
-- loopback, started by stubs/xmpp/mkios/xmpp/Prosody.java with its port and data folder (under
-- target/) in the environment. One virtual host, localhost; plain auth without TLS.
local data = ENV_MKIOS_XMPP_DATA
run_as_root = true
pidfile = data .. "/prosody.pid"
data_path = data
certificates = data
c2s_ports = { tonumber(ENV_MKIOS_XMPP_PORT) }
c2s_interfaces = { "127.0.0.1" }
c2s_direct_tls_ports = {}
legacy_ssl_ports = {}
s2s_ports = {}
http_ports = {}
https_ports = {}
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }
log = { info = data .. "/prosody.log" }
VirtualHost "localhost"
