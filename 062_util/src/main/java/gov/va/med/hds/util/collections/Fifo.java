package gov.va.med.hds.util.collections;

/**
 * This class implements a First-In, First-Out list.
 **/

public class Fifo implements IFifo {

  ////////////////////////////////////////////////////////
  // STATIC CLASS VARIABLES
  ////////////////////////////////////////////////////////
 
  // Some constants...
  private static final int EMPTY_INDEX = -1;
  /**
   * Guarantees the array has at least one slot, so the first add can always write index 0.
   */
  private static final int MIN_SIZE    = 1;

  // Collection of all objects in the fifo queue
  private Object[] list       = null;
  
  // Pointer to the current top element in the list
  private int      first      = EMPTY_INDEX;    
  
  // Pointer to the current bottom element in the list
  private int      last       = EMPTY_INDEX;

  ////////////////////////////////////////////////////////
  // CONSTRUCTORS
  ////////////////////////////////////////////////////////       

  /**
   * Basic Constructor. Creates a new queue with an internal list
   * element max number of 'initialSize'
   **/
  public Fifo(int initialSize) {
    // Capacity is fixed here and never grows. Zero or negative sizes become 1.
    list = new Object[Math.max(initialSize, MIN_SIZE)];
  }
  
  
  ////////////////////////////////////////////////////////
  // PUBLIC METHODS
  ////////////////////////////////////////////////////////      
  
  /**
   * Implementation of {@link IFifo#add(Object)}.
   * 
   * @see IFifo#add(Object)
   **/
  public void add(Object o) throws FifoException {
    
    // First Check - is the Fifo totally empty? If so, add at index 0
    if (first == EMPTY_INDEX) {
      // When empty, first and last are both -1, so incrementing both puts the only element at
      // index 0.
      list[++first] = o;
      ++last;
   
    // Second Check - is there plenty of room to add to top of list without needing to move anything?
    } else if (last < list.length -1) {
      list[ ++last ] = o;
      
    // Third Check - Is the list so filled up that we need to just give an exception
    } else if (last - first >= list.length -1) {
      // The queue holds last - first + 1 elements, so it is full when that equals the array
      // length. For example, length 4 with first 0 and last 3.
      throw new FifoException("Fifo is full. Can't add");
      
    // Else - need to move all of the data up to gain some shifting space (move the data up)
    } else {
      
      // Reached only when last is at the end of the array and first > 0. After packing, first is
      // 0, so the recursive add takes the second branch.
      packListToTop();

      // Now with extra room at the top, add the element and return
      add(o);
      return;
    }
  }
 

  /**
   * Implementation of {@link IFifo#pop()}.
   * 
   * @see IFifo#pop()
   **/
  public Object pop() throws FifoException {
    
    Object result = null;
    
    // Check for errors
    if (first == EMPTY_INDEX) {
      throw new FifoException("Fifo is empty");
    }
    
    // Make the pop
    if (last == first) {
      
      // Removing the only element resets both indices, so the next add starts again at index 0.
      result = list[first];
      first = EMPTY_INDEX;
      last = EMPTY_INDEX;
      
    } else {
      result = list[first++];
    }
    
    // Return the result
    return result;
  }
  

  /**
   * Implementation of {@link IFifo#getCount()}.
   * 
   * @see IFifo#getCount()
   **/  
  public long getCount() {
    
    if (first == EMPTY_INDEX) {
      return 0;
    } else if (first == last) {
      return 1;
    } else {
      // Both ends count, so first 2 and last 5 gives 4.
      return ( last - first + 1 );
    }
  }
  
  ////////////////////////////////////////////////////////
  // PRIVATE METHODS
  ////////////////////////////////////////////////////////   
  
  /**
   * Efficient method (in terms of maximizing number of additions) of moving entire
   * list of elements to the top of the Java array 
   **/
  private void packListToTop() {
    // Copying in ascending order reads each source slot (i + first) before any write reaches it,
    // since i <= i + first. For example, first 3 and last 5 gives count 3, elements moved to 0..2,
    // and last 2.
    int count = last - first + 1;
    for (int i=0; i<count; i++) {
      list[i] = list[i+first];
    }
    // Adjust the counters
    first = 0;
    last = count -1;
    return;
  }

}
