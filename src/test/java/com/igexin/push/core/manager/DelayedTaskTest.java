/*
 * Runs DelayedTask.execute on a new PushManager and checks that the static prepared flag and that
 * instance's deferredStepRan flag both end up set.
 */
package com.igexin.push.core.manager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DelayedTaskTest {
  @Test
  public void executePreparesThePushManagerThenRunsTheOwnersDeferredStep() throws Exception {
    PushManager manager = new PushManager();
    new DelayedTask(manager).execute();
    assertTrue(PushManager.prepared);
    assertTrue(manager.deferredStepRan);
  }
}
