// Stand-in for the push SDK (a push service): the base of its scheduled tasks.
package com.igexin.push.task;

public abstract class BaseTask {
  public abstract void execute() throws Exception;
}
