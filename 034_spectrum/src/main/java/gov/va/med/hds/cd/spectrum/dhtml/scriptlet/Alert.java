package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

/**
 * A scriptlet the task pages name in their scriptlet tags; none of their calls go to it.
 */
public class Alert implements IScriptlet {

	public void init(IScriptletEvent event) {
	}
}
