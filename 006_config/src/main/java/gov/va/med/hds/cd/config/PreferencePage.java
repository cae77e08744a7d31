/*
 * Lays out a preference page made of its own field editors plus optional tabs, each tab holding a
 * nested preference page. Subclasses register editors with addFieldEditor and child pages with
 * addTab, then call initGUI, which adds only what is registered at that moment. getFieldEditors
 * and getDirtyEditors walk the tab tree depth-first, listing this page's editors before those of
 * each tab in tab order. The category, configuration and runtime context are kept here for
 * subclasses.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Base implementation of a preference page.
 **/
public abstract class PreferencePage extends JPanel implements IPreferencePage {

    public abstract void setName(String title);
    public abstract String getName();
   
    protected void addFieldEditor( FieldEditor fieldEditor ) {
        fieldEditors.add( fieldEditor );
    }

    protected void addTab(String title, PreferencePage prefPage ) {
    	tabs.add( title, prefPage );
    }

    protected void addTab(String title, PreferencePage prefPage, int mnemonic ) {
    	tabs.add( title, prefPage );
    	// The tab just added is the last one, at index getTabCount() - 1.
    	tabs.setMnemonicAt( tabs.getTabCount() - 1, mnemonic );
    }

    protected void removeFieldEditor( FieldEditor fieldEditor ) {
        fieldEditors.remove( fieldEditor );
    }
    
    public FieldEditorList getFieldEditors() {
        FieldEditorList feList = new FieldEditorList();
        for( int i = 0; i < fieldEditors.size(); i++ ) {
        	feList.add( fieldEditors.get( i ) );
        }
        // Each tab component is cast to PreferencePage, which addTab guarantees; any other
        // component placed in tabs would fail the cast.
        for( int i = 0; i < tabs.getTabCount(); i++ ) {
            PreferencePage prefPage = (PreferencePage)tabs.getComponent( i );
            FieldEditorList fe = prefPage.getFieldEditors();
            for( int j = 0; j < fe.size(); j++ ) {
            	feList.add( fe.get( j ));
            }
        }
    	return feList;
    }
    
    /**
     * Starts from this page's own dirty editors and appends those reported by each nested page.
     */
    public FieldEditorList getDirtyEditors() {
        FieldEditorList dirtyEditors = fieldEditors.getDirtyEditors();
        for( int i = 0; i < tabs.getTabCount(); i++ ) {
            PreferencePage prefPage = (PreferencePage)tabs.getComponent( i );
            FieldEditorList de = prefPage.getDirtyEditors();
            for( int j = 0; j < de.size(); j++ ) {
            	dirtyEditors.add( de.get( j ));
            }
        }
        return dirtyEditors;
    }
   
    protected IParameterCategory getParameterCategory() {
		return parameterCategory;
	}

	/**
	 * Also replaces the configuration with the category's own, so a null category throws
	 * NullPointerException.
	 */
	public void setParameterCategory(IParameterCategory configurationPage) {
		this.parameterCategory = configurationPage;
        this.configuration = configurationPage.getConfiguration();
	}

	protected void initGUI( LayoutManager layoutManager ) {
        setLayout( layoutManager );
        for( int i = 0; i < fieldEditors.size(); i++ ) {
            add( fieldEditors.get( i ));
        }
        
        // The tabbed pane is added only when at least one tab exists, and under BorderLayout it
        // fills the center.
        if ( tabs.getTabCount() > 0 ) {
            if ( layoutManager instanceof BorderLayout ) {
                add( tabs, BorderLayout.CENTER );
            } else {
	            add( tabs );
            }
        }
    }
    
    protected IConfiguration getConfiguration() {
		return configuration;
	}

	protected void setConfiguration(IConfiguration configuration) {
		this.configuration = configuration;
	}

    public abstract void initializeFieldEditors();
    
    protected FieldEditorList  fieldEditors = new FieldEditorList();
    protected IParameterCategory parameterCategory;
    protected IConfiguration configuration;
    protected JTabbedPane tabs = new JTabbedPane( SwingConstants.TOP );

	protected IRuntimeContext runtime;
	
	public IRuntimeContext getRuntime() {
		return runtime;
	}

	public void setRuntime(IRuntimeContext runtime) {
		this.runtime = runtime;
	}
}
