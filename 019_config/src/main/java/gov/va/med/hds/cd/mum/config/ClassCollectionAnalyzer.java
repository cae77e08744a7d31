package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is used to analyze a collection of classes and 
 * manage the classes and their dependencies.  The analysis also 
 * looks for startup and application classes.
<br><br>
 * @see ClassData
 * @see ClassFileAnalyzer
 * @see IClassListener
 */
public abstract class ClassCollectionAnalyzer 
					implements IConfigConstants
{
	/** Used to store data for use when processing plugins */
	private ClassData data;
	
	private ClassDataCache cache;
	
	private IPluginExceptionManager errorManager;
	
	private IClassListener classListener;
	
	private ClassFileAnalyzer cfa;

/**
 * Class constructor, no plugin directory.
 */
public ClassCollectionAnalyzer(ClassDataCache cache, IPluginExceptionManager errorManager)
{
	this.errorManager = errorManager;
	this.cache = cache;
	cfa = new ClassFileAnalyzer();
	data = new ClassData();
}

/**
<br><br>
 * @return SimpleList
 */
public SimpleList getClasses()
{
	return data.getClasses();
}

/**
<br><br>
 * @return SimpleList
 */
public SimpleList getDependencies()
{
	return data.getDependencies();
}

/**
<br><br>
 * @param listener IClassListener
 */
public void assignClassListener(IClassListener listener)
{
	classListener = listener;
}

/**
<br><br>
 * @return SimpleList
 */
public SimpleList getPackages()
{
	return data.getPackages();
}

/**
<br><br>
 * @param cfa ClassFileAnalyzer
 */
private void checkClasses(ClassFileAnalyzer cfa)
{
	// Only the first startup class is kept. A later one leaves that name in place and sets the
	// multiple flag, which validateClasses reports.
	if (cfa.isStartup()) 
	{
		if (data.getStartupClass() != null) 
		{
			data.setMultipleStartupClasses();
		}
		else
		{
			data.setStartupClass(cfa.getClassName());
		}
	}
									
	// Application classes follow the same first-one-wins rule as startup classes.
	if (cfa.isApplication()) 
	{
		if (data.getApplicationClass() != null) 
		{
			data.setMultipleApplicationClasses();
		}
		else
		{
			data.setApplicationClass(cfa.getClassName());
		}
	}
	
	if (classListener != null)
	{
		classListener.classFound(cfa.getClassName());
	}
}

/**
 * Reset various counters to, what they assume, is their starting point, 
<br><br>
 */
protected void reset()
{
	// clear out existing stuff
	data.clear();
}

/**
<br><br>
 * @param list SimpleList
 */
private void addDependencies(SimpleList list)
{
	data.getDependencies().addAll(list);
}

/**
<br><br>
 * @param cls String
 */
private void addClass(String cls)
{
	// An empty name records no class and no package.
	if ("".equals(cls))
	{
		// weird, but it happens
		return;
	}
	
	data.getClasses().add(cls);
	
	// The package is the text before the last dot, so "a.b.C" gives "a.b". With no dot (idx -1) or
	// a leading dot (idx 0), the package is "".
	int idx = cls.lastIndexOf('.');
	String pkg;
	
	if (idx > 0)
	{
		pkg = cls.substring(0, idx);
	}
	else
	{
		pkg = "";
	}
	
	addPackage(pkg);
}

/**
<br><br>
 * @param pkg String
 */
public void addPackage(String pkg)
{
	data.getPackages().add(pkg);
}

/**
<br><br>
 * @return String
 */
public String getApplicationClass()
{
	return data.getApplicationClass();
}

/**
<br><br>
 * @return String
 */
public String getStartupClass()
{
	return data.getStartupClass();
}

/**
<br><br>
 * @param inputStream InputStream
 * @param closeStream boolean
 * @exception InvalidFileStreamException
 */
protected void analyzeClass(InputStream inputStream, boolean closeStream) throws InvalidFileStreamException
{
	// This call must run first, because the getters below read its results. The listener is told
	// about the class only after the class is recorded.
	cfa.analyzeClass(inputStream, closeStream);
	addClass(cfa.getClassName());
	addDependencies(cfa.getDependencies());
	checkClasses(cfa);
}

/**
 * Without an error manager this throws. With one, the error is reported and the caller carries on.
 */
protected void error(Exception e) throws InvalidPluginException
{
	if (errorManager == null)
	{
		throw new InvalidPluginException(e);
	}
	else
	{
		errorManager.badPlugin(e);
	}
}

/**
 * Without an error manager, a multiple-startup error throws before the application check is
 * reached. With one, both problems can be reported.
 */
protected void validateClasses() throws InvalidPluginException
{
	if (data.hasMultipleStartupClasses())
	{
		if (errorManager == null)
		{
			throw new InvalidPluginException(IMUMConstants.MULTIPLE_STARTUP_CLASSES);
		}
		else
		{
			errorManager.badPlugin(IMUMConstants.MULTIPLE_STARTUP_CLASSES);
		}
	}
	
	if (data.hasMultipleApplicationClasses())
	{
		if (errorManager == null)
		{
			throw new InvalidPluginException(IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
		}
		else
		{
			errorManager.badPlugin(IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
		}
	}
}

/**
 * With no cache, or when the cache fails with IOException, the class data is rebuilt. The cache
 * also resets data to this id, size and date, and fills it from the cached entry when it returns
 * false.
 */
protected boolean needsClassData(String id, long size, long date)
{
	if (cache == null)
	{
		return true;
	}
	else
	{
		try
		{
			return cache.needsClassData(id, size, date, data);
		}
		catch (IOException e)
		{
			return true;
		}
	}
}

/**
 * This only updates the in-memory cache. ClassDataCache.save writes it to the file.
 */
protected void saveClassData()
{
	if (cache != null)
	{
		cache.cacheClassData(data);
	}
}
}
