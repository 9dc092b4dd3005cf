// Page-side half of the bridges, injected by LinkWebViewClient when the page has none of its own.
// call(bridge, method, request) makes a return channel, calls window.AndroidBluetooth or
// window.AndroidOAuth, and settles when SDKCallbackHandler answers on that channel. Answers on
// channels nobody waits on (onGATTServerDisconnected, onCharacteristicChanged) go to listeners.
(function () {
    var pending = {};
    var listeners = {};
    var counter = 0;
    var sdk = window._LINK_UI_SDK = window._LINK_UI_SDK || {};

    window.SDKCallbackHandler = function (channel, response, error) {
        var body = response == null ? null : JSON.parse(response);
        var waiting = pending[channel];
        if (waiting) {
            delete pending[channel];
            if (error != null) waiting.reject(new Error(error));
            else waiting.resolve(body);
            return;
        }
        (listeners[channel] || []).forEach(function (listener) {
            listener(body, error);
        });
    };

    sdk.call = function (bridge, method, request) {
        return new Promise(function (resolve, reject) {
            var channel = method + '-' + (++counter);
            pending[channel] = { resolve: resolve, reject: reject };
            window[bridge][method](channel, JSON.stringify(request));
        });
    };

    sdk.addListener = function (channel, listener) {
        (listeners[channel] = listeners[channel] || []).push(listener);
    };
})();
