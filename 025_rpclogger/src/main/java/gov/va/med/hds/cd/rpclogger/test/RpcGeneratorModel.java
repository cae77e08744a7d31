/*
 * Runs a background thread that cycles through the calls a CallFactory can create. It sends each
 * call through IMumps.callRPC and then tells every registered listener which request went out.
 * start() must run before stop(). The running thread and stop() share the volatile doGenerate flag
 * and the generator reference. Listener callbacks run on the generator thread, not on the caller's
 * thread.
 */
package gov.va.med.hds.cd.rpclogger.test;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.ArrayList;

public class RpcGeneratorModel 
{
	public RpcGeneratorModel(IMumps mumps)
	{
		this.mumps = mumps;
	}
	
	public void start() throws Exception
	{
		factory = CallFactory.getInstance();
		
		doGenerate = true;
		
		generator = new Thread() 
		{
			private int counter = 0;

			public void run() 
			{
				setName("Generator Thread");
				
				// A later start() replaces generator, so an earlier thread ends at its next check
				// even if stop() was never called.
				while(doGenerate && generator == this){
					try {
						// The modulo cycles the factory index: with getCount() of 3, counter
						// values 0, 1, 2, 3 pick calls 0, 1, 2, 0.
						ICallRequest r = factory.create(counter % factory.getCount()).request;										
						counter++;
						mumps.callRPC(r.getCallName(), r.getParams());
						notifyListeners(r);
					} catch (Exception e) {
						// counter has already advanced, so a call that throws is only printed and
						// the loop moves on to the next index.
						System.err.println(ExceptionStackTrace.getStackTrace(e));
					}							
					Thread.yield();
				}
			}
			
			private void notifyListeners(ICallRequest request)
			{
				for(int i = 0; i < listeners.size(); i++){
					((IRpcGeneratorModelListener)listeners.get(i)).generated(request);
				}
			}

		};
		
		generator.start();
	}
	
	public void stop()
	{
		doGenerate = false;
	}
	
	public void addListener(IRpcGeneratorModelListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(IRpcGeneratorModelListener listener)
	{
		listeners.remove(listener);
	}
	
		
	ArrayList listeners = new ArrayList();
	CallFactory factory;
	volatile Thread generator;
	volatile boolean doGenerate;
	
	IMumps mumps;
}
