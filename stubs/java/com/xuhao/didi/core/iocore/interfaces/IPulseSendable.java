// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// a heartbeat message (this stand-in sends none).
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
