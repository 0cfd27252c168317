/*
 * Event-bus contract: register and unregister subscribers, post events, and post sticky events.
 */
package com.zalnovia.mkios.tools;

import android.support.annotation.NonNull;

public interface IEventBus {

	void register(@NonNull Object obj);

	void unregister(@NonNull Object obj);

	void post(@NonNull Object event);

	void postSticky(@NonNull Object event);
}
