// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served by Maven Central: the
// callback of a QQ call. A listener hears only what it overrides.
package com.tencent.tauth;

public interface IUiListener {
    default void onComplete(Object response) {
    }

    default void onError(UiError error) {
    }

    default void onCancel() {
    }
}
