/*
 * Implements IEventBus by forwarding each call to greenrobot's process-wide default EventBus, so
 * every instance shares one bus and its subscribers. Sticky events stay available to subscribers
 * that register later.
 */
package com.zalnovia.mkios.tools;

import android.support.annotation.NonNull;

import de.greenrobot.event.EventBus;

public class EventBusImpl implements IEventBus {

    @Override
    public void register(@NonNull Object obj) {
        EventBus.getDefault().register(obj);
    }

    @Override
    public void unregister(@NonNull Object obj) {
        EventBus.getDefault().unregister(obj);
    }

    @Override
    public void post(@NonNull Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void postSticky(@NonNull Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
