package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

/**
 * Java code a DHTML page names in a &lt;meta name='scriptlet' content='class'&gt; tag. Its public
 * methods whose first parameter is an IScriptletEvent can be called from the page: from
 * "scriptlet:" links and from onclick, onchange and onload attributes.
 */
public interface IScriptlet {
	/**
	 * Called once when the page that names the scriptlet is loaded.
	 */
	void init(IScriptletEvent event);
}
