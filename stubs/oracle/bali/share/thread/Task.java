// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.thread;

/**
 * Work that a {@link TaskScheduler} runs on its own thread.
 */
public abstract class Task
{
  /**
   * Does the work; called on the scheduler's thread.
   */
  public abstract void runTask(TaskEvent event);
}
