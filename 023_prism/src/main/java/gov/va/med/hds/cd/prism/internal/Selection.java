package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;

/**
 * A selection of one object; two selections of equal objects are equal.
 */
public class Selection implements ISelection {

	private Object element;

	public Selection(Object element) {
		this.element = element;
	}

	public Object getFirstElement() {
		return element;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Selection)) {
			return false;
		}
		Object other = ((Selection) o).element;
		return element == null ? other == null : element.equals(other);
	}

	public int hashCode() {
		return element == null ? 0 : element.hashCode();
	}
}
