package ru.gardetra.applet.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class Service{
	private final ExecutorService executor;
	private final AtomicLong lastNumber = new AtomicLong();
	private final Map<Long, Action> actions = new ConcurrentHashMap<>();
	private final Map<Long, Future<?>> futures = new ConcurrentHashMap<>();

	public Service(){
		this(1);
	}

	public Service(int n){
		executor = Executors.newFixedThreadPool(n);
	}

	public long setAction(Action action){
		long number = lastNumber.incrementAndGet();
		actions.put(number, action);
		futures.put(number, executor.submit(action::execute));
		return number;
	}

	public boolean cancelAction(long number, boolean mayInterrupt){
		Future<?> future = futures.get(number);
		return future != null && future.cancel(mayInterrupt);
	}

	public void cancelAllAction(boolean mayInterrupt){
		for(Future<?> future : futures.values()){
			future.cancel(mayInterrupt);
		}
	}

	public String getActionState(long number){
		Action action = actions.get(number);
		return action == null ? null : action.getState();
	}
}
