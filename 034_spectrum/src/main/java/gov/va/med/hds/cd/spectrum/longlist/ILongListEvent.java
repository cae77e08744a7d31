package gov.va.med.hds.cd.spectrum.longlist;

/**
 * A gesture on a long-list part, named by its id.
 */
public interface ILongListEvent {
	int UP = 1;
	int DOWN = 2;
	int PAGE_UP = 3;
	int PAGE_DOWN = 4;
	int TOP = 5;
	int BOTTOM = 6;
	int SEARCH = 7;
	int ASSERT = 8;
	int SELECT = 9;

	int getID();
}
