/*
 * Runs requests one at a time, on a single background thread, in the order they are enqueued.
 */
package com.purplebrain.adbuddiz.sdk.request;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestQueue {
  private static ExecutorService executor = Executors.newSingleThreadExecutor();
  private static Queue<Request> queue = new ConcurrentLinkedQueue<>();

  /**
   * The recursion hands each queued request to the executor, so the queue is empty when enqueue
   * returns. Both methods are synchronized on the class.
   */
  private static synchronized void drainQueue() {
    Request request = queue.poll();
    if (request != null) {
      executor.execute(request);
    }
    if (!queue.isEmpty()) {
      drainQueue();
    }
  }

  public static synchronized void enqueue(Request request) {
    queue.add(request);
    drainQueue();
  }
}
