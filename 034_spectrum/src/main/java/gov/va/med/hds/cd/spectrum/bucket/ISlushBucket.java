package gov.va.med.hds.cd.spectrum.bucket;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Two lists side by side, the one to choose from and the one chosen, with buttons between them
 * whose ActionEvents have the ids SELECT, SELECT_ALL, REMOVE and REMOVE_ALL.
 */
public interface ISlushBucket {
	int SELECT = 1;
	int SELECT_ALL = 2;
	int REMOVE = 3;
	int REMOVE_ALL = 4;

	void addActionListener(ActionListener listener);

	void setInBucketComponent(JComponent component);

	void setInBucketComponent(JComponent component, char mnemonic);

	void setOutBucketComponent(JComponent component);

	void setOutBucketComponent(JComponent component, char mnemonic);

	void setInBucketLabel(String text);

	void setOutBucketLabel(String text);

	void setPreferredBucketDimension(Dimension dimension);

	void setSelectAllButtonEnabled(boolean enabled);
}
