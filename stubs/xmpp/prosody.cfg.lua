-- Stand-in for the chat service's XMPP server (the app logs in to im.chat-host.example):
-- a local prosody 0.12 on the loopback interface, started in the foreground by
-- stubs.server.XmppServer, which fills in @PORT@ and @DATA_DIR@ (a temporary directory).
-- In-band registration is on, TLS is off and plain authentication is allowed: it only
-- listens on 127.0.0.1.

run_as_root = true
pidfile = "@DATA_DIR@/prosody.pid"
data_path = "@DATA_DIR@/data"
certificates = "@DATA_DIR@"
log = { { levels = { min = "info" }, to = "file", filename = "@DATA_DIR@/prosody.log" } }

interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
c2s_interfaces = { "127.0.0.1" }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"register";
	"private";
	"vcard";
	"ping";
	"time";
	"version";
	"posix";
}
modules_disabled = { "s2s"; "tls" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "im.chat-host.example"
