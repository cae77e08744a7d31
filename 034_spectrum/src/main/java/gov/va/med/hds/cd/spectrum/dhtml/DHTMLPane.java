package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * An HTML pane with Java "scriptlets" in place of JavaScript. A page names its scriptlet classes
 * in &lt;meta name='scriptlet' content='class'&gt; tags; calls such as
 * <code>method('text', 2, true); other()</code> (a method may be named with its class) run from
 * "scriptlet:" links and from the onclick, onchange and onload attributes. Besides, the pane
 * hides elements of class "displaynone" (or with display:none), draws a toggle for the
 * &lt;collapser forID=id&gt; tag, loads &lt;div deferredSrc=url&gt; contents after the page,
 * gives inputs their mnemonic= and label= attributes, posts forms to their (relative) action and
 * follows plain links. Pages load synchronously.
 */
public class DHTMLPane extends JEditorPane {
	private static final String SCRIPTLET_PROTOCOL = "scriptlet:";
	private static final String HIDDEN_CLASS = "displaynone";
	private static final String EXPAND_COLLAPSE =
			"gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse";

	private IRuntimeContext runtime;
	/** The scriptlets of the page shown, in the order the page names them. */
	private List scriptlets = new ArrayList();

	public DHTMLPane(IRuntimeContext runtime) {
		this.runtime = runtime;
		setEditorKitForContentType("text/html", new DHTMLEditorKit());
		setContentType("text/html");
		setEditable(false);
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					follow(e);
				}
			}
		});
		addPropertyChangeListener("page", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// a link within the page shown only scrolls it
				if (e.getOldValue() instanceof URL && e.getNewValue() instanceof URL
						&& ((URL) e.getOldValue()).sameFile((URL) e.getNewValue())) {
					return;
				}
				pageLoaded();
			}
		});
	}

	public void setText(String text) {
		super.setText(text);
		pageLoaded();
	}

	/**
	 * Loads the page shown again.
	 */
	public void reload() throws IOException {
		URL page = getPage();
		if (page != null) {
			getDocument().putProperty(Document.StreamDescriptionProperty, null);
			setPage(page);
		}
	}

	/**
	 * @return the URL spec resolved against the page shown
	 */
	public URL resolveURL(String spec) throws IOException {
		URL base = getPage();
		if (base == null && getDocument() instanceof HTMLDocument) {
			base = ((HTMLDocument) getDocument()).getBase();
		}
		return new URL(base, spec);
	}

	// ------------------------------------------------------------------ scriptlets

	private void pageLoaded() {
		scriptlets.clear();
		if (!(getDocument() instanceof HTMLDocument)) {
			return;
		}
		Element body = null;
		ElementIterator i = new ElementIterator(getDocument());
		for (Element e = i.first(); e != null; e = i.next()) {
			AttributeSet a = e.getAttributes();
			Object tag = a.getAttribute(StyleConstants.NameAttribute);
			if (tag == HTML.Tag.META && "scriptlet".equals(a.getAttribute(HTML.Attribute.NAME))) {
				getScriptlet((String) a.getAttribute(HTML.Attribute.CONTENT), e);
			} else if (tag == HTML.Tag.BODY) {
				body = e;
			}
		}
		if (body != null && body.getAttributes().getAttribute("onload") != null) {
			runScriptlet((String) body.getAttributes().getAttribute("onload"), "onload", body);
		}
		loadDeferred(getDocument().getDefaultRootElement());
	}

	/**
	 * The page's scriptlet of the class, loaded (and initialised) when the page has none yet.
	 */
	private IScriptlet getScriptlet(String className, Element element) {
		for (int i = 0; i < scriptlets.size(); i++) {
			if (scriptlets.get(i).getClass().getName().equals(className)) {
				return (IScriptlet) scriptlets.get(i);
			}
		}
		try {
			IScriptlet scriptlet = (IScriptlet) loadClass(className).newInstance();
			scriptlets.add(scriptlet);
			scriptlet.init(new ScriptletEvent("init", element));
			return scriptlet;
		} catch (Exception ex) {
			log("Unable to load the scriptlet " + className, ex);
			return null;
		}
	}

	/**
	 * Scriptlet classes may live in any plugin: this class's loader is tried, then each plugin's.
	 */
	private Class loadClass(String className) throws ClassNotFoundException {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			if (runtime == null) {
				throw e;
			}
			IPluginDescriptor[] plugins = runtime.getPluginRegistry().getPluginDescriptors();
			for (int i = 0; i < plugins.length; i++) {
				ClassLoader loader = plugins[i].getPluginClassLoader();
				try {
					if (loader != null) {
						return loader.loadClass(className);
					}
				} catch (ClassNotFoundException next) {
				}
			}
			throw e;
		}
	}

	/**
	 * Runs the calls of a script, one after the other; a method without its class is looked up in
	 * the page's scriptlets. A call that fails is logged.
	 *
	 * @param call e.g. "openWindow('Display?x=1', 'Edit', 600, 200, true); reload()"
	 * @param type the kind of call, handed to the scriptlet in its event
	 * @param element the element the call came from
	 */
	public void runScriptlet(String call, String type, Element element) {
		String script = call.trim();
		if (script.startsWith(SCRIPTLET_PROTOCOL)) {
			script = script.substring(SCRIPTLET_PROTOCOL.length());
		}
		List calls;
		try {
			calls = parse(script);
		} catch (IllegalArgumentException e) {
			log("Bad scriptlet call: " + call, e);
			return;
		}
		for (int i = 0; i < calls.size(); i++) {
			String[] parts = (String[]) calls.get(i);
			try {
				if (!invoke(parts, new ScriptletEvent(type, element))) {
					log("No scriptlet has the method " + parts[0], null);
				}
			} catch (InvocationTargetException e) {
				log("The scriptlet call " + parts[0] + " failed", e.getTargetException());
			} catch (Exception e) {
				log("The scriptlet call " + parts[0] + " failed", e);
			}
		}
	}

	/**
	 * @param parts the method name and then its arguments
	 * @return false when no scriptlet has a method that takes the arguments
	 */
	private boolean invoke(String[] parts, IScriptletEvent event) throws Exception {
		String name = parts[0];
		List targets = scriptlets;
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			IScriptlet scriptlet = getScriptlet(name.substring(0, dot), event.getElement());
			if (scriptlet == null) {
				return false;
			}
			targets = new ArrayList();
			targets.add(scriptlet);
			name = name.substring(dot + 1);
		}
		Object[] current = targets.toArray();
		for (int t = 0; t < current.length; t++) {
			Method[] methods = current[t].getClass().getMethods();
			for (int m = 0; m < methods.length; m++) {
				Object[] args = arguments(methods[m], name, parts, event);
				if (args != null) {
					methods[m].invoke(current[t], args);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the method's arguments, or null when the method does not fit the call
	 */
	private Object[] arguments(Method method, String name, String[] parts, IScriptletEvent event) {
		Class[] types = method.getParameterTypes();
		if (!method.getName().equals(name) || types.length != parts.length
				|| !types[0].isAssignableFrom(IScriptletEvent.class)) {
			return null;
		}
		Object[] args = new Object[types.length];
		args[0] = event;
		try {
			for (int i = 1; i < types.length; i++) {
				String text = parts[i];
				if (types[i] == String.class) {
					args[i] = text;
				} else if (types[i] == int.class) {
					args[i] = Integer.valueOf(text);
				} else if (types[i] == double.class) {
					args[i] = Double.valueOf(text);
				} else if (types[i] == boolean.class && (text.equals("true") || text.equals("false"))) {
					args[i] = Boolean.valueOf(text);
				} else {
					return null;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return args;
	}

	/**
	 * Splits a script into calls: each a String[] of the method name and its arguments (quoted
	 * strings without their quotes, other arguments as written).
	 */
	static List parse(String script) {
		List calls = new ArrayList();
		int i = 0;
		int n = script.length();
		while (i < n) {
			char c = script.charAt(i);
			if (Character.isWhitespace(c) || c == ';') {
				i++;
				continue;
			}
			int start = i;
			while (i < n && (Character.isJavaIdentifierPart(script.charAt(i)) || script.charAt(i) == '.')) {
				i++;
			}
			if (i == start) {
				throw new IllegalArgumentException("a method name is expected at " + i);
			}
			List parts = new ArrayList();
			parts.add(script.substring(start, i));
			while (i < n && Character.isWhitespace(script.charAt(i))) {
				i++;
			}
			if (i < n && script.charAt(i) == '(') {
				i++;
				while (true) {
					while (i < n && Character.isWhitespace(script.charAt(i))) {
						i++;
					}
					if (i >= n) {
						throw new IllegalArgumentException("')' is missing");
					}
					c = script.charAt(i);
					if (c == ')' && parts.size() == 1) {
						i++;
						break;
					}
					if (c == '\'' || c == '"') {
						int end = script.indexOf(c, i + 1);
						if (end < 0) {
							throw new IllegalArgumentException("a quote is missing");
						}
						parts.add(script.substring(i + 1, end));
						i = end + 1;
					} else {
						int end = i;
						while (end < n && script.charAt(end) != ',' && script.charAt(end) != ')') {
							end++;
						}
						parts.add(script.substring(i, end).trim());
						i = end;
					}
					while (i < n && Character.isWhitespace(script.charAt(i))) {
						i++;
					}
					if (i < n && script.charAt(i) == ',') {
						i++;
					} else if (i < n && script.charAt(i) == ')') {
						i++;
						break;
					} else {
						throw new IllegalArgumentException("',' or ')' is expected at " + i);
					}
				}
			}
			calls.add(parts.toArray(new String[parts.size()]));
		}
		return calls;
	}

	private void log(String message, Throwable t) {
		if (runtime != null) {
			runtime.getLogger(DHTMLPane.class).error(message, t);
		} else {
			System.err.println(message);
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

	private class ScriptletEvent implements IScriptletEvent {
		private String type;
		private Element element;

		ScriptletEvent(String type, Element element) {
			this.type = type;
			this.element = element;
		}

		public DHTMLPane getPane() {
			return DHTMLPane.this;
		}

		public Object getEnvironment() {
			return runtime;
		}

		public String getType() {
			return type;
		}

		public Element getElement() {
			return element;
		}
	}

	// ------------------------------------------------------------------ links and forms

	private void follow(HyperlinkEvent e) {
		try {
			if (e instanceof FormSubmitEvent) {
				submit((FormSubmitEvent) e);
			} else if (e.getDescription() != null && e.getDescription().trim().startsWith(SCRIPTLET_PROTOCOL)) {
				runScriptlet(e.getDescription(), "href", e.getSourceElement());
			} else if (e.getURL() != null) {
				setPage(e.getURL());
			} else if (e.getDescription() != null) {
				setPage(resolveURL(e.getDescription()));
			}
		} catch (IOException ex) {
			log("Unable to follow the link " + e.getDescription(), ex);
		}
	}

	/**
	 * GET forms load the action with the data as query; POST forms send the data to it and show
	 * the answer.
	 */
	private void submit(FormSubmitEvent e) throws IOException {
		// The action is resolved here: Swing's own GET URL is lost for protocols it cannot name.
		Object spec = e.getSourceElement().getAttributes().getAttribute(HTML.Attribute.ACTION);
		URL action = resolveURL(spec == null ? "" : spec.toString());
		if (e.getMethod() == FormSubmitEvent.MethodType.GET) {
			setPage(new URL(action, action.getPath() + "?" + e.getData()));
			return;
		}
		URLConnection connection = action.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(e.getData().getBytes());
		out.close();
		InputStream in = connection.getInputStream();
		try {
			HTMLDocument doc = (HTMLDocument) getEditorKit().createDefaultDocument();
			doc.setBase(action);
			doc.putProperty(Document.StreamDescriptionProperty, action);
			doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
			getEditorKit().read(new InputStreamReader(in), doc, 0);
			setDocument(doc);
		} catch (BadLocationException ex) {
			throw new IOException(ex.toString());
		} finally {
			in.close();
		}
		pageLoaded();
	}

	// ------------------------------------------------------------------ document changes

	/**
	 * Shows the body of the page at the URL in place of the element's content, then loads the
	 * deferred contents in it.
	 */
	public void replaceInnerHTML(Element element, URL url) throws IOException {
		setInnerHTML(element, Replace.getHTMLBody(url));
	}

	private void setInnerHTML(Element element, String html) throws IOException {
		try {
			((HTMLDocument) element.getDocument()).setInnerHTML(element, html);
		} catch (BadLocationException e) {
			throw new IOException(e.toString());
		}
		loadDeferred(element);
	}

	/**
	 * Loads the contents of the deferredSrc elements below the element, in the background.
	 */
	private void loadDeferred(Element root) {
		final Document doc = getDocument();
		ElementIterator i = new ElementIterator(root);
		for (Element e = i.first(); e != null; e = i.next()) {
			// an element's own attributes only: getAttribute also answers those of its parents
			AttributeSet a = e.getAttributes();
			final String src = a.isDefined("deferredsrc") ? (String) a.getAttribute("deferredsrc") : null;
			if (src == null || e == root) {
				continue;
			}
			final Position start;
			try {
				// follows the edits that other deferred contents make before it
				start = doc.createPosition(e.getStartOffset());
			} catch (BadLocationException ex) {
				continue;
			}
			final Object id = a.isDefined(HTML.Attribute.ID) ? a.getAttribute(HTML.Attribute.ID) : null;
			new Thread("DHTML deferred " + src) {
				public void run() {
					try {
						final String html = Replace.getHTMLBody(resolveURL(src));
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								Element target = (getDocument() != doc) ? null
										: findDeferred((HTMLDocument) doc, start.getOffset(), src, id);
								try {
									if (target != null) {
										setInnerHTML(target, html);
									}
								} catch (IOException e) {
									log("Unable to show " + src, e);
								}
							}
						});
					} catch (IOException e) {
						log("Unable to load " + src, e);
					}
				}
			}.start();
		}
	}

	/**
	 * The deferred element is found again by its id, or its position, once its content is there.
	 */
	private Element findDeferred(HTMLDocument doc, int offset, String src, Object id) {
		if (id != null) {
			return doc.getElement(id.toString());
		}
		for (Element e = doc.getDefaultRootElement(); e != null && !e.isLeaf();
				e = e.getElement(e.getElementIndex(offset))) {
			if (src.equals(e.getAttributes().getAttribute("deferredsrc"))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * @return whether the element is hidden: of class "displaynone", or display:none in its style
	 *         or the style sheet
	 */
	public static boolean isHidden(Element e) {
		AttributeSet a = e.getAttributes();
		String classes = a.isDefined(HTML.Attribute.CLASS) ? (String) a.getAttribute(HTML.Attribute.CLASS) : null;
		if (classes != null && (" " + classes + " ").indexOf(" " + HIDDEN_CLASS + " ") >= 0) {
			return true;
		}
		Object display = a.isDefined(CSS.Attribute.DISPLAY) ? a.getAttribute(CSS.Attribute.DISPLAY) : null;
		Object tag = a.getAttribute(StyleConstants.NameAttribute);
		if (display == null && tag instanceof HTML.Tag && e.getDocument() instanceof HTMLDocument) {
			Style rule = ((HTMLDocument) e.getDocument()).getStyleSheet().getRule((HTML.Tag) tag, e);
			display = (rule == null) ? null : rule.getAttribute(CSS.Attribute.DISPLAY);
		}
		return display != null && "none".equals(display.toString().trim());
	}

	/**
	 * Hides or shows the element (through its class "displaynone").
	 */
	public void setHidden(Element e, boolean hidden) {
		((DHTMLDocument) e.getDocument()).setHidden(e, hidden);
	}

	// ------------------------------------------------------------------ editor kit and views

	private static class DHTMLEditorKit extends HTMLEditorKit {
		private ViewFactory factory = new DHTMLFactory();

		DHTMLEditorKit() {
			setAutoFormSubmission(false);
		}

		public Document createDefaultDocument() {
			DHTMLDocument doc = new DHTMLDocument(getStyleSheet());
			doc.setParser(getParser());
			doc.setAsynchronousLoadPriority(-1);
			doc.setTokenThreshold(100);
			return doc;
		}

		public ViewFactory getViewFactory() {
			return factory;
		}
	}

	private static class DHTMLDocument extends HTMLDocument {
		DHTMLDocument(javax.swing.text.html.StyleSheet styles) {
			super(styles);
		}

		void setHidden(Element e, boolean hidden) {
			writeLock();
			try {
				MutableAttributeSet a = (MutableAttributeSet) e;
				String classes = a.isDefined(HTML.Attribute.CLASS) ? (String) a.getAttribute(HTML.Attribute.CLASS) : null;
				classes = (" " + (classes == null ? "" : classes) + " ").replaceAll(" " + HIDDEN_CLASS + " ", " ");
				a.removeAttribute(HTML.Attribute.CLASS);
				classes = (hidden ? classes + HIDDEN_CLASS : classes).trim();
				if (classes.length() > 0) {
					a.addAttribute(HTML.Attribute.CLASS, classes);
				}
				if (!hidden) {
					a.removeAttribute(CSS.Attribute.DISPLAY);
				}
				// The element stands in for itself in its parent, so its view is made anew.
				Element parent = e.getParentElement();
				int index = 0;
				while (parent.getElement(index) != e) {
					index++;
				}
				DefaultDocumentEvent change = new DefaultDocumentEvent(e.getStartOffset(),
						e.getEndOffset() - e.getStartOffset(), DocumentEvent.EventType.CHANGE);
				change.addEdit(new ElementEdit(parent, index, new Element[] { e }, new Element[] { e }));
				change.end();
				fireChangedUpdate(change);
			} finally {
				writeUnlock();
			}
		}
	}

	private static class DHTMLFactory extends HTMLEditorKit.HTMLFactory {
		public View create(Element e) {
			Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
			if (tag != HTML.Tag.HTML && tag != HTML.Tag.BODY && isHidden(e)) {
				return new HiddenView(e);
			}
			if ("collapser".equals(e.getName())) {
				return new CollapserView(e);
			}
			if (tag == HTML.Tag.INPUT || tag == HTML.Tag.SELECT || tag == HTML.Tag.TEXTAREA) {
				return new ScriptFormView(e);
			}
			return super.create(e);
		}
	}

	/**
	 * Takes no room and shows nothing.
	 */
	private static class HiddenView extends View {
		HiddenView(Element e) {
			super(e);
		}

		public float getPreferredSpan(int axis) {
			return 0;
		}

		public void paint(Graphics g, Shape allocation) {
		}

		public Shape modelToView(int pos, Shape a, Position.Bias b) {
			Rectangle r = a.getBounds();
			r.width = 0;
			return r;
		}

		public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
			bias[0] = Position.Bias.Forward;
			return getStartOffset();
		}
	}

	/**
	 * A small "+"/"-" button that shows or hides the element named by forID.
	 */
	private static class CollapserView extends ComponentView {
		CollapserView(Element e) {
			super(e);
		}

		protected Component createComponent() {
			final String id = (String) getElement().getAttributes().getAttribute("forid");
			final JButton button = new JButton();
			button.setMargin(new Insets(0, 3, 0, 3));
			button.setFocusable(false);
			button.setText(targetHidden(id) ? "+" : "-");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pane(button).runScriptlet(EXPAND_COLLAPSE + ".toggle('" + id + "')", "onclick", getElement());
					button.setText(targetHidden(id) ? "+" : "-");
				}
			});
			return button;
		}

		private boolean targetHidden(String id) {
			Element target = ((HTMLDocument) getDocument()).getElement(id);
			return target != null && isHidden(target);
		}
	}

	private static DHTMLPane pane(Component c) {
		return (DHTMLPane) SwingUtilities.getAncestorOfClass(DHTMLPane.class, c);
	}

	/**
	 * A form control with the page's extras: label= and mnemonic= on buttons and check boxes, and
	 * the onclick and onchange scripts.
	 */
	private static class ScriptFormView extends FormView {
		ScriptFormView(Element e) {
			super(e);
		}

		protected Component createComponent() {
			final AttributeSet a = getElement().getAttributes();
			Component created = super.createComponent();
			// Swing's forms know no plain buttons; the page's scripts drive them.
			if (created == null && "button".equals(a.getAttribute(HTML.Attribute.TYPE))) {
				Object value = a.getAttribute(HTML.Attribute.VALUE);
				created = new JButton(value == null ? "" : value.toString());
			}
			final Component c = created;
			if (c instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) c;
				String label = (String) a.getAttribute("label");
				String mnemonic = (String) a.getAttribute("mnemonic");
				if (label != null) {
					button.setText(label);
				}
				if (mnemonic != null && mnemonic.length() > 0) {
					button.setMnemonic(Character.toUpperCase(mnemonic.charAt(0)));
				}
			}
			final String onclick = (String) a.getAttribute("onclick");
			final String onchange = (String) a.getAttribute("onchange");
			if (onclick != null && c instanceof AbstractButton) {
				((AbstractButton) c).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						pane(c).runScriptlet(onclick, "onclick", getElement());
					}
				});
			}
			if (onchange != null && c instanceof JToggleButton) {
				((JToggleButton) c).addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						pane(c).runScriptlet(onchange, "onchange", getElement());
					}
				});
			}
			return c;
		}
	}
}
