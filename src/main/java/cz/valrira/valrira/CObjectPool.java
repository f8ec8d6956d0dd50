/*
 * Reuses pooled objects from a fixed-capacity stack of free instances and calls the factory only
 * when the stack is empty. Both methods are synchronized, so one pool can be shared between
 * threads.
 */
package cz.valrira.valrira;

public class CObjectPool
{
	protected IPoolObjectFactory factory;
	protected IPoolObject[] freeObjects;
	/**
	 * Index of the top free object; -1 means the stack is empty.
	 */
	protected int freeObjectIndex = -1;
	protected final int MAX_FREE_OBJECT_INDEX;
	
	public CObjectPool(IPoolObjectFactory factory, int length)
	{
		this.factory = factory;
		freeObjects = new IPoolObject[length];
		
		MAX_FREE_OBJECT_INDEX = length - 1;
	}

	public synchronized IPoolObject newObject()
	{
		IPoolObject object = null;
		
		if(freeObjectIndex == -1)
		{
			object = factory.createPoolObject();
		}
		else
		{
			object = freeObjects[freeObjectIndex];
			freeObjectIndex--;
		}
		
		// Runs for fresh and for reused objects alike, so callers always get an initialized
		// object.
		object.initializePoolObject();
		
		return object;
	}
	
	public synchronized void freeObject(IPoolObject object)
	{
		if(object == null)
			return;
		
		object.finalizePoolObject();
		
		// When the stack is full, the finalized object is not kept and is left to the garbage
		// collector.
		if(freeObjectIndex < MAX_FREE_OBJECT_INDEX)
		{
			freeObjectIndex++;
			freeObjects[freeObjectIndex] = object;
		}
	}
	
	
	public interface IPoolObject
	{
		public void initializePoolObject();
		
		public void finalizePoolObject();
	}
	
	
	public interface IPoolObjectFactory
	{
		public IPoolObject createPoolObject();
	}
}
