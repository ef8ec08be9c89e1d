/*
 * Task that, when executed, prepares PushManager and then runs a static PushManager step on its
 * owning manager.
 */
package com.igexin.push.core.manager;

import com.igexin.push.task.BaseTask;

public final class DelayedTask extends BaseTask {

    /**
     * Manager handed to that step; set once in the constructor and never changed.
     */
    final PushManager owner;

    public DelayedTask(PushManager manager)
    {
        owner = manager;
    }

    @Override
    public final void execute()
        throws Exception
    {
        PushManager.prepare();
        PushManager.access$4200(owner);
    }
}
