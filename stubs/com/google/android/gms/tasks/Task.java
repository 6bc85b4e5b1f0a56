package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task: a task that is already complete with its result.
 */
public class Task<T> {
	private final T result;

	public Task(T result) {
		this.result = result;
	}

	public T getResult() {
		return result;
	}

	// Complete with its result, so successful.
	public boolean isSuccessful() {
		return true;
	}

	// The task is complete, so the listener is called at once.
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
