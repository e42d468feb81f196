/*
 * Checked exception for calling a task's get() before executing it.
 */
package com.tormeno.stipendionetto.async;

public class TaskNotExecutedException extends Exception {
    public TaskNotExecutedException() {
      super("Task not executed before calling get()");
    }
  }
