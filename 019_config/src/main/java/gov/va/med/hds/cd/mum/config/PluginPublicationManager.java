package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * As class files are examined, they are added to the publication manager.
 * 
 */
public class PluginPublicationManager implements IConfigConstants {

	private SimpleList publishedPatterns;
	private SimpleList patternsFound;
	private SimpleList publishedClasses;
	/**
	 * "*" sets publishAllClasses, and any other entry sets hasClassList; both can be true at once.
	 */
	private boolean publishAllClasses;
	private boolean hasClassList;
	private IPluginExceptionManager errorManager;

    /**
     * Default constructor of a Publication Manager.
     * 
     * @param errorManager an error manager.
	 */
    public PluginPublicationManager(IPluginExceptionManager errorManager) {
    	
		this.errorManager = errorManager;
		
		publishedPatterns = new SimpleList();
		patternsFound = new SimpleList();
		publishedClasses = new SimpleList();
	}
	
	public void reset() {
		clear();
		publishAllClasses=false;
		hasClassList=false;
	}
	
	private void clear() {
		publishedPatterns.clear();
		patternsFound.clear();
		publishedClasses.clear();
	}
	
	public boolean publishAllClasses() {
		return publishAllClasses;
	}
	
	public boolean hasClassList() {
		return hasClassList;
	}
	
	/**
	 * Adds a class to the publication list
	 * 
	 * @param publication entry to be added to the published class manifest
	 * @throws InvalidPluginException 
	 */
	public void addPublication(String publication) throws InvalidPluginException {
		
		// A bare "*" leaves hasClassList false, so resolvePublications checks nothing unless other
		// entries were given too.
		if (publication.equals("*") ) {
			publishAllClasses=true;
		} else {
			if (publication.indexOf("*")>=0) {
				// "a.b.*" is stored as "a.b.", so matching becomes a prefix test.
				validatePattern(publication);
				// Make sure to record publication up to but not including the *
				publication = publication.substring(0,publication.length()-1);
				
				publishedPatterns.add(publication);
				hasClassList=true;
			} else {
				publishedClasses.add(publication);
				hasClassList=true;
			}
		}
	}
	
	/**
	 * Removes class definitions from the publication list if they exist in classList and adds entries
	 * to the published list
	 * 
	 * @param classList a list of class names
	 * @param published  a list where published class names are saved
	 */
	public void resolvePublications(SimpleList classList, SimpleList published) throws InvalidPluginException {
		int i;

		try {
			// Without a class list, no names are published or checked.
			if (hasClassList) {
				for (i=0;i<classList.size();i++) {
					updatePublications((String)classList.get(i),published);	
				}	
				// Missing classes can only be found after every name has been taken out of
				// publishedClasses, and unused patterns only after every match has been recorded.
				resolveMissingClasses();
				resolveUnusedPatterns();
			}
		} finally {		
			// Lists are cleared even when an error is thrown, so entries never carry over to the
			// next plugin; the two flags stay set until reset.
			clear();
		}
	}
	
	/**
	 * Validates that a wildcard entry is in the correct format "Name*" or "Name.*" and if not reports an error.
	 * A bad format example is "Name*.className*"
	 * 
	 * @param cls the entry to be checked
	 * @throws InvalidPluginException 
	 */
	private void validatePattern(String cls) throws InvalidPluginException {
		
		// "a.*.B" has "*" at index 2 but its length minus one is 4, so it is reported.
		if (cls.indexOf("*") != cls.length()-1) {
			errorManager.badPlugin(INVALID_WILDCARD);
		}
	}
	
	/**
	 * All entries in the publishedPatterns list should have been used at least once.  If not, the entry is indicating
	 * that a non-existant class has been published.
	 * 
	 * @throws InvalidPluginException 
	 */
	private void resolveUnusedPatterns() throws InvalidPluginException {
		int i;
		
		if ( (publishedPatterns!=null) && (publishedPatterns.size()>0) ) {
			if ( (patternsFound==null) || (patternsFound.size()<1) ) {
				// The loop below reports each pattern that matched nothing.
				errorManager.badPlugin(NO_CLASSES_FOUND+((String)publishedPatterns.get(0))+"*");
			}
			
			for (i=0;i<publishedPatterns.size();i++) {
				if (!patternsFound.contains(publishedPatterns.get(i))) {
					errorManager.badPlugin(NO_CLASSES_FOUND+((String)publishedPatterns.get(i))+"*");
				}
			}
		}
	}
	
	/**
	 * Any class still in the published class list was declared as published but not found in the plugin.
	 * This method reports an error for the first such class in the list.
	 * 
	 * @throws InvalidPluginException 
	 */
	private void resolveMissingClasses() throws InvalidPluginException {
		if ( (publishedClasses!=null) && (publishedClasses.size()>0) ) {
			// Only the first missing class is reported.
			errorManager.badPlugin(((String)publishedClasses.get(0))+CLASS_NOT_FOUND, new ClassNotFoundException());
		}
	}
	
	/**
	 * Given a class name, put it on the published list if it was declared as published
	 * and remove it from the unresolved list
	 * 
	 * @param className the class name to be checked against the declared publications
	 * @param published the published classes list for the plugin
	 */
	private void updatePublications(String className, SimpleList published) {
		int i;
		String prefix;
		String suffix;
		
		// An exact name takes precedence over patterns and is removed, so whatever is left over is
		// a missing class.
		if ( (publishedClasses!=null) && publishedClasses.contains(className) ) {
			published.add(className);
			publishedClasses.remove(className);
		} else if (publishedPatterns!=null) {
			for (i=0;i<publishedPatterns.size();i++) {
				prefix=(String)publishedPatterns.get(i);
				if (className.startsWith(prefix)) {

					// A pattern only matches classes directly under the prefix, not those in deeper packages.
					suffix = className.substring(prefix.length(),className.length());
					// Prefix "a.b." matches "a.b.C" (suffix "C") but not "a.b.c.D" (suffix "c.D");
					// prefix "a.b" also matches "a.bFoo".
					if (suffix.indexOf(".")<0) {
						published.add(className);
						if (patternsFound==null) {
							patternsFound=new SimpleList();
						}
						// A prefix is added once per matching class; duplicates are harmless
						// because only contains is checked.
						patternsFound.add(prefix);
					}
				}
			}
		}
	}
}
