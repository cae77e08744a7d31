/*
 * Orders perspective descriptors by name using case-sensitive String ordering; passing anything
 * that is not an IPerspectiveDescriptor makes compare throw ClassCastException.
 */
package gov.va.med.hds.cd.prism.perspective;

import java.util.Comparator;

public class PerspectiveDescriptorComparator implements Comparator {

	/* (non-Javadoc)
	 * Implementation Method
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		IPerspectiveDescriptor p1= (IPerspectiveDescriptor) o1;
		IPerspectiveDescriptor p2= (IPerspectiveDescriptor) o2;
		
		return p1.getName().compareTo(p2.getName());
	}

}
