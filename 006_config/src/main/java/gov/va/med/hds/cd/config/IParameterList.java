/*
 * Declares a named, index-addressable collection of parameters tied to a category, which also
 * exposes its contents as an ArrayList.
 */
package gov.va.med.hds.cd.config;

import java.util.ArrayList;

public interface IParameterList {

	public abstract void setName(String name);
	
	public abstract void addParameter(IParameter parameter);

	public abstract IParameter getParameter(int index);
	
	public abstract int indexOf(IParameter parameter);
	
	public abstract int size();
	
	public abstract String toString();
	
	public abstract ArrayList parameters();
	
	public IParameterCategory getCategory();

}
