package gov.va.med.hds.cd.prism.perspective;

/**
 * Empty implementations of every perspective callback, so a listener can extend this and override
 * only the events it needs. No default here vetoes or alters opening or closing, so subclasses
 * change nothing they leave alone.
 */
public class PerspectiveAdapter implements IPerspectiveListener {

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosing(PerspectiveEvent e) {		
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpening(PerspectiveEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpened(PerspectiveEvent e) {
	}

}
