-- Stand-in for the app's chat (XMPP) server: Debian's prosody, for the chat tests and the README's start.
-- Serves the domain the app's JIDs carry ("chat.example") on 127.0.0.1:15222 only, c2s offering STARTTLS with
-- the self-signed certificate start.sh makes (not required: the tests' own peers stay plain), in-band
-- registration (the CMS stand-in's userRegister makes the members' accounts), offline messages and rosters.
-- .ci/run starts it and registers the test accounts with prosodyctl.
run_as_root = true
pidfile = "/tmp/ckj-xmpp/prosody.pid"
data_path = "/tmp/ckj-xmpp/data"
log = { info = "/tmp/ckj-xmpp/prosody.log" }
certificates = "/tmp/ckj-xmpp"
ssl = { key = "/tmp/ckj-xmpp/chat.example.key", certificate = "/tmp/ckj-xmpp/chat.example.crt" }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"

modules_enabled = { "roster", "saslauth", "tls", "disco", "register", "offline", "ping" }
modules_disabled = { "s2s" }
allow_registration = true

VirtualHost "chat.example"
