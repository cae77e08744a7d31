package gov.va.med.hds.cd.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * An object representing a remote procedure called on a M server, including context.
 * This is a required argument to the broker's call methods.  This class may be
 * reused for successive calls to the broker's call methods, as
 * long as no state is changed.
 * 
 */
public class CallRequest implements ICallRequest
{

    /**
     * The name of the parameter list element.
     */
    private static final String PARAM_ELEMENT_NAME = "param";
    /**
     * The name of the call name element.
     */
    private static final String NAME_ELEMENT_NAME = "name";
    /**
     * The name of the context element.
     */
    private static final String CONTEXT_ELEMENT_NAME = "context";
    /**
     * The name of the parameters element.
     */
    private static final String PARAMS_ELEMENT_NAME = "params";
    /**
     * The name of the simple element.
     */
    private static final String SIMPLE_ELEMENT_NAME = "simple";
    /**
     * The name of the list element.
     */
    private static final String LIST_ELEMENT_NAME = "list";
    /**
     * The name of the map element.
     */
    private static final String MAP_ELEMENT_NAME = "map";
    /**
     * The name of the set element.
     */
    private static final String SET_ELEMENT_NAME = "set";
    /**
     * The name of the list item element.
     */
    private static final String LIST_ITEM_ELEMENT_NAME = "item";
    /**
     * The name of the map item element.
     */
    private static final String MAP_ITEM_ELEMENT_NAME = "item";
    /**
     * The name of the key element in the map item.
     */
    private static final String MAP_ITEM_KEY_ELEMENT_NAME = "key";
    /**
     * The name of the value element in the map item.
     */
    private static final String MAP_ITEM_VALUE_ELEMENT_NAME = "value";

    /**
     * Constructs a request for the given call name.
     * @param callName the name of the remote procedure.  The supplied string is 
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     */
    public CallRequest(String callName)
    {
        // The field initializers at the end of the class run before this body, so name and context
        // already hold "" rather than null each time a setter recomputes the hash.
        setCallName(callName);
        computeHashCode();
    }

    /**
     * Constructs a request for the given context and call name.
     * @param context the call context.
     * @param callName the name of the remote procedure.  
     */
    public CallRequest(String context, String callName)
    {
        setContext(context);
        setCallName(callName);
        computeHashCode();
    }

    /**
     * Constructs a request for the given context and call name.
     * @param context the call context.
     * @param callName the name of the remote procedure.  The supplied string is 
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param timeLimit the number of milliseconds before the call times out.
     * The value must be &gt;=0.  
     */
    public CallRequest(String context, String callName, int timeLimit)
    {
        setContext(context);
        setCallName(callName);
        setCallTimeLimit(timeLimit);
        computeHashCode();
    }

    /**
     * Constructs a request for the given call name.
     *
     * @param callName the name of the remote procedure.  The supplied string is 
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param timeLimit the length of time this call should timeout.
     * A value of 0 means the call will run as long as necessary.  A positive value
     * will cause a TimeoutException to be thrown when the time limit is reached.
     * The value must be &gt;=0.  The default is 30000 milliseconds.
     */
    public CallRequest(String callName, int timeLimit)
    {
        setCallName(callName);
        setCallTimeLimit(timeLimit);
        computeHashCode();
    }

    /**
     * Constructs a request for the given call name and parameters.
     * <p>
     * The supplied list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     * </p>
     * @param callName the name of the remote procedure.  The supplied string is 
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param params the parameters to the remote procedure divided into <code>Object</code>s
     * which are either a <code>Set</code>,<code>List</code> or a
     * primitive type whose <code>toString()</code> method will be
     * called to produce a <code>String</code> representation of
     * the <code>Object</code> necessary for calling the remote procedure.
     * 
     * <p>
     * The supplied list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     * </p>
     */
    public CallRequest(String callName, List params)
    {
        setCallName(callName);
        setParams(params);
        computeHashCode();
    }

    /**
     * Constructs a request for the given call name and parameters.
     * @param callName the name of the remote procedure.  The supplied string is 
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param params the parameters to the remote procedure divided into 
     * <code>Object</code>s
     * which are either a <code>Set</code>,<code>List</code> or a
     * primitive type whose <code>toString()</code> method will be
     * called to produce a <code>String</code> representation of
     * the <code>Object</code> necessary for calling the remote procedure.
     * @param timeLimit the length of time this call should timeout.
     * A value of 0 means the call will run as long as necessary.  A positive value
     * will cause a TimeoutException to be thrown when the time limit is reached.
     * The value must be &gt;=0.  The default is 30000 milliseconds.
     * 
     * <p>
     * The supplied list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     * </p>
     */
    public CallRequest(String callName, List params, int timeLimit)
    {
        setCallName(callName);
        setParams(params);
        setCallTimeLimit(timeLimit);
        computeHashCode();
    }

    /**
     * Constructs a request for the given context and call name and parameters.
     * @param context the call context.
     * @param callName the name of the remote procedure.  The string is a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param params the parameters to the remote procedure divided into 
     * <code>Object</code>s
     * which are either a <code>Set</code>,<code>List</code> or a
     * primitive type whose <code>toString()</code> method will be
     * called to produce a <code>String</code> representation of
     * the <code>Object</code> necessary for calling the remote procedure.
     * The list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     */
    public CallRequest(String context, String callName, List params)
    {
        setContext(context);
        setCallName(callName);
        setParams(params);
        computeHashCode();
    }

    /**
     * Constructs a request for the given context and call name and parameters.
     * @param context the call context.
     * @param callName the name of the remote procedure.  The string is a reference
     * to the object which will not be copied.  Therefore the supplied string is not 
     * owned by this
     * object and should not be changed.
     * @param params the parameters to the remote procedure divided into 
     * <code>Object</code>s
     * which are either a <code>Set</code>,<code>List</code> or a
     * primitive type whose <code>toString()</code> method will be
     * called to produce a <code>String</code> representation of
     * the <code>Object</code> necessary for calling the remote procedure.
     * The list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     * @param timeLimit the length of time this call should timeout.
     * A value of 0 means the call will run as long as necessary.  A positive value
     * will cause a TimeoutException to be thrown when the time limit is reached.
     * The value must be &gt;=0.  The default is 30000 milliseconds.
     */
    public CallRequest(String context, String callName, List params, int timeLimit)
    {
        setContext(context);
        setCallName(callName);
        setParams(params);
        setCallTimeLimit(timeLimit);
        computeHashCode();
    }

    /**
     * Creates a request for the given context and name, reading the
     * parameters from the given <code>Node</code>.
     */
    public CallRequest(String context, String name, Node paramsNode) throws CallRequestException
    {
        setContext(context);
        setCallName(name);
        setupParams(paramsNode);
        // setupParams assigns the params field directly instead of calling setParams, so the hash
        // must be recomputed after it; without this line the hash would leave out the parameters.
        computeHashCode();
    }

    /**
     * Creates an object from the given <code>Node</code>.
     */
    public CallRequest(Node node) throws CallRequestException
    {
        try
        {
            XPath name = new Dom4jXPath(NAME_ELEMENT_NAME);
            // The name element is required. When it is absent the lookup yields null, getText
            // throws, and the caller receives a CallRequestException.
            setCallName(((Node)name.selectSingleNode(node)).getText());

            XPath context = new Dom4jXPath(CONTEXT_ELEMENT_NAME);
            Node contextNode = (Node)context.selectSingleNode(node);
            // Context is optional. When it is absent it stays "", which is also the case in which
            // write omits the context element, so both forms read back alike.
            if (contextNode != null)
                setContext(contextNode.getText());

            XPath params = new Dom4jXPath(PARAMS_ELEMENT_NAME);
            setupParams((Node)params.selectSingleNode(node));
            // As in the constructor above, setupParams bypasses setParams, so this recompute is
            // what brings the parameters into the hash.
            computeHashCode();
        }
        catch (Exception e)
        {
            // Every failure while reading is reported as this one checked exception, including
            // runtime exceptions from a missing element.
            throw new CallRequestException(e);
        }
    }

    /**
     * Protected no-arg constructor for use by copy method.
     */
    protected CallRequest()
    {
    }

    /**
     * Returns the hash code for this instance.
     */
    public int hashCode()
    {
        // Cached value, refreshed by each setter. It reflects the parameters as they were when
        // last set, so the params list must not be changed while the request is held in a hashed
        // collection.
        return hashCodeValue;
    }

    /**
     * Returns true if the given object is equal this object.
     */
    public boolean equals(Object obj)
    {
        // Compares name, context and parameters only. The time limit plays no part, so two
        // requests that differ only in timeout are equal.
        if (!(obj instanceof CallRequest))
            return false;
        CallRequest that = (CallRequest)obj;
        return name.equals(that.name)
            && context.equals(that.context)
            && paramsEqual(that);
    }

    public void write(Element parent)
    {
        // Child elements are written in the order name, context, params. CallRequest(Node) selects
        // each one by element name, so reading does not depend on this order.
        constructName(parent);
        constructContext(parent);
        constructParams(parent);
    }

    private void constructContext(Element parent)
    {
        // An empty context writes no element, and reading such a tree leaves context at "".
        if (!context.equals(""))
        {
            Element contextElement = parent.addElement(CONTEXT_ELEMENT_NAME);
            contextElement.addText(getContext());
        }
    }

    private void constructName(Element parent)
    {
        Element name = parent.addElement(NAME_ELEMENT_NAME);
        name.addText(getCallName());
    }

    private void constructParams(Element parent)
    {
        // The params element is always written, even with no parameters. With a null or empty list
        // it stays empty and reads back as null params.
        Element params = parent.addElement(PARAMS_ELEMENT_NAME);
        if (getParams() != null)
        {
            Iterator it = getParams().iterator();
            while (it.hasNext())
            {
                constructParam(it.next(), params);
            }
        }
    }

    private void constructParam(Object o, Element parent)
    {
        Element param = parent.addElement(PARAM_ELEMENT_NAME);
        // List is tested before Set and Map. A Map is not a Collection, and any other Collection
        // type, such as a Queue, falls through to the simple branch and is written via its
        // toString.
        if (o instanceof List)
        {
            Element list = param.addElement(LIST_ELEMENT_NAME);
            Iterator it = ((List)o).iterator();
            while (it.hasNext())
            {
                Element item = list.addElement(LIST_ITEM_ELEMENT_NAME);
                // Item text goes through replaceCDATATags here and through restoreCDATATags when
                // read. The two calls must stay paired for the text to come back unchanged.
                item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
            }
        }
        else if (o instanceof Set)
        {
            Element set = param.addElement(SET_ELEMENT_NAME);
            Iterator it = ((Set)o).iterator();
            while (it.hasNext())
            {
                // Set items reuse the list item element name, which is the name addSetParam looks
                // for.
                Element item = set.addElement(LIST_ITEM_ELEMENT_NAME);
                item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
            }
        }
        else if (o instanceof Map)
        {
            Element map = param.addElement(MAP_ELEMENT_NAME);
            Map m = (Map)o;
            Set s = m.keySet();
            Iterator it = s.iterator();
            while (it.hasNext())
            {
                Object key = it.next();
                Object value = m.get(key);
                Element item = map.addElement(MAP_ITEM_ELEMENT_NAME);
                Element keyElem = item.addElement(MAP_ITEM_KEY_ELEMENT_NAME);
                // Keys are written as plain text, not CDATA, and are read back without
                // restoreCDATATags. Only the values are escaped.
                keyElem.addText(key.toString());
                Element valueElem = item.addElement(MAP_ITEM_VALUE_ELEMENT_NAME);
                valueElem.addCDATA(StringUtil.replaceCDATATags(value.toString()));
            }
        }
        else
        {
            Element simple = param.addElement(SIMPLE_ELEMENT_NAME);
            // Every value is read back as a String, so a round trip through XML turns 5 into "5".
            // Equality and hashing compare string forms, so the two still match.
            simple.addCDATA(StringUtil.replaceCDATATags(o.toString()));
        }
    }

    private boolean paramsEqual(CallRequest that)
    {
        // Null and null are equal, but null and an empty list are not.
        if (this.params == null && that.params == null)
        {
            return true;
        }
        if (this.params != null && that.params == null)
        {
            return false;
        }
        if (this.params == null && that.params != null)
        {
            return false;
        }
        if (this.params.size() != that.params.size())
        {
            return false;
        }
        Iterator it = this.params.iterator();
        Iterator thatIt = that.params.iterator();
        while (it.hasNext())
        {
            // Top-level parameters are compared by position, so order matters here even though the
            // hash sum ignores it.
            if (!paramsAreEqual(it.next(), thatIt.next()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Each typed branch needs both sides to be the same kind. Mixed kinds fall to the string
     * comparison, so an ArrayList and a HashSet each holding "a" compare equal as "[a]".
     */
    private boolean paramsAreEqual(Object o1, Object o2)
    {
        if (o1 instanceof List && o2 instanceof List)
        {
            return testListEquals((List)o1, (List)o2);
        }
        else if (o1 instanceof Map && o2 instanceof Map)
        {
            return testMapEquals((Map)o1, (Map)o2);
        }
        else if (o1 instanceof Set && o2 instanceof Set)
        {
            return testSetEquals((Set)o1, (Set)o2);
        }
        else
        {
            // Compares by toString, so Integer 5 and String "5" count as equal.
            String s1 = o1.toString();
            String s2 = o2.toString();
            return s1.equals(s2);
        }
    }

    private boolean testSetEquals(Set s1, Set s2)
    {
        // Requires equal sizes and every string of s1 to be found in s2. Membership is tested by
        // string form, so a Set holding 1 matches one holding "1". The cost grows with the product
        // of the two sizes.
        if (s1.size() != s2.size())
            return false;

        Iterator it = s1.iterator();
        while (it.hasNext())
        {
            String value = it.next().toString();
            if (!isInSet(value, s2))
            {
                return false;
            }
        }
        return true;
    }

    private boolean isInSet(String s, Set set)
    {
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            String value = it.next().toString();
            if (s.equals(value))
            {
                return true;
            }
        }
        return false;
    }

    private boolean testMapEquals(Map m1, Map m2)
    {
        if (m1.size() != m2.size())
            return false;

        // Each key of m1 must be matched by string in m2, with an equal value string.
        Iterator it1 = m1.keySet().iterator();
        Iterator it2 = m2.keySet().iterator();
        while (it1.hasNext())
        {
            Object it1Key = it1.next();
            if (!keyMatchesKeyAndValue(it1Key.toString(), m1.get(it1Key).toString(), m2))
                return false;
        }
        return true;
    }

    /**
     * Returns true iff the key is contained in the map and if its associated
     * value matches the value argument.
     * @param key the key to match.
     * @param value the value to match.
     * @param map the map in which to match the value for the key.
     * @return true iff the key is contained in the map and if its associated
     * value matches the value argument.
     */
    private boolean keyMatchesKeyAndValue(String key, String value, Map map)
    {
        // Scans the keys rather than calling map.get because keys may differ in type yet match by
        // string, such as Integer 1 against "1". A null value in the map never matches.
        Iterator it = map.keySet().iterator();
        while (it.hasNext())
        {
            Object matchKey = it.next();
            if (key.equals(matchKey.toString()))
            {
                Object keyValue = map.get(matchKey);
                if (keyValue != null && value.equals(keyValue.toString()))
                    return true;
            }

        }
        return false;
    }

    private boolean testListEquals(List c1, List c2)
    {
        if (c1.size() != c2.size())
            return false;

        Iterator c1It = c1.iterator();
        Iterator c2It = c2.iterator();
        while (c1It.hasNext())
        {
            Object obj1 = c1It.next();
            Object obj2 = c2It.next();

            // Compares string forms position by position.
            if (!obj1.toString().equals(obj2.toString()))
            {
                return false;
            }
        }
        return true;
    }

    private void computeHashCode()
    {
        // Sums the parts so that the hash follows the same string forms that equals compares; int
        // overflow simply wraps. The time limit is left out, as it is in equals.
        hashCodeValue = name.hashCode() + context.hashCode() + computeParamsHashCode();
    }

    private int computeParamsHashCode()
    {
        int result = 0;

        // Parameters are summed, so ["a","b"] and ["b","a"] share a hash while equals tells them
        // apart. That is allowed, since only equal requests need equal hashes.
        if (params != null && params.size() > 0)
        {
            Iterator it = params.iterator();
            while (it.hasNext())
            {
                Object o = it.next();
                // Collection covers both List and Set. Summing element hashes makes a Set's hash
                // independent of iteration order, which matches testSetEquals. Map is not a
                // Collection and needs its own branch.
                if (o instanceof Collection)
                {
                    int val = computeCollectionHashCode((Collection)o);
                    result += val;
                }
                else if (o instanceof Map)
                {
                    int val = computeMapHashCode((Map)o);
                    result += val;
                }
                else
                {
                    int val = o.toString().hashCode();
                    result += val;
                }
            }
        }
        return result;
    }

    private int computeMapHashCode(Map map)
    {
        int result = 0;
        Iterator it = map.keySet().iterator();
        while (it.hasNext())
        {
            Object key = it.next();
            // Each entry adds the string hashes of its key and its value, so entry order does not
            // matter.
            result += key.toString().hashCode();
            result += map.get(key).toString().hashCode();
        }
        return result;
    }

    private int computeCollectionHashCode(Collection list)
    {
        int result = 0;
        Iterator it = list.iterator();
        while (it.hasNext())
        {
            Object next = it.next();
            int val = next.toString().hashCode();
            result += val;
        }
        return result;
    }

    private void setupParams(Node paramsNode) throws CallRequestException
    {
        try
        {
            List p;
            XPath param = new Dom4jXPath(PARAM_ELEMENT_NAME);

            // With no param element, params is left unchanged (null in every constructor that
            // calls this). An empty list written by write therefore reads back as null.
            p = param.selectNodes(paramsNode);
            if (p.size() > 0)
            {
                params = new ArrayList(p.size());

                Iterator iterator = p.iterator();
                while (iterator.hasNext())
                {
                    Node node = (Node)iterator.next();
                    addParam(node);
                }
            }
        }
        catch (Exception e)
        {
            throw new CallRequestException(e);
        }
    }

    private void addParam(Node node) throws Exception
    {
        // The first match wins, in the order simple, list, map, set. A param element holding none
        // of these adds nothing, so params can end up shorter than the number of param elements.
        Node simple = (Node)new Dom4jXPath(SIMPLE_ELEMENT_NAME).selectSingleNode(node);
        if (simple != null)
        {
            params.add(simple.getText());
            return;
        }
        Node list = (Node)new Dom4jXPath(LIST_ELEMENT_NAME).selectSingleNode(node);
        if (list != null)
        {
            addListParam(list);
            return;
        }
        Node map = (Node)new Dom4jXPath(MAP_ELEMENT_NAME).selectSingleNode(node);
        if (map != null)
        {
            addMapParam(map);
            return;
        }
        Node set = (Node)new Dom4jXPath(SET_ELEMENT_NAME).selectSingleNode(node);
        if (set != null)
        {
            addSetParam(set);
            return;
        }
    }

    private void addMapParam(Node node) throws JaxenException
    {

        List mapNodes = new Dom4jXPath(MAP_ITEM_ELEMENT_NAME).selectNodes(node);
        Map map = new HashMap();
        Iterator it = mapNodes.iterator();
        XPath keyPath = new Dom4jXPath(MAP_ITEM_KEY_ELEMENT_NAME);
        XPath valuePath = new Dom4jXPath(MAP_ITEM_VALUE_ELEMENT_NAME);
        while (it.hasNext())
        {
            Node item = (Node)it.next();
            // Keys and values come back as Strings in a HashMap, so a later item with the same key
            // replaces an earlier one. A missing key or value element throws, and setupParams
            // wraps that.
            String key = ((Node)keyPath.selectSingleNode(item)).getText();
            String value =
                StringUtil.restoreCDATATags(((Node)valuePath.selectSingleNode(item)).getText());
            map.put(key, value);
        }
        params.add(map);
    }

    private void addListParam(Node node) throws JaxenException
    {
        List listNodes = new Dom4jXPath(LIST_ITEM_ELEMENT_NAME).selectNodes(node);
        ArrayList list = new ArrayList(listNodes.size());
        Iterator it = listNodes.iterator();
        while (it.hasNext())
        {
            String text = StringUtil.restoreCDATATags(((Node)it.next()).getText());
            list.add(text);
        }
        params.add(list);
    }

    private void addSetParam(Node node) throws JaxenException
    {
        List listNodes = new Dom4jXPath(LIST_ITEM_ELEMENT_NAME).selectNodes(node);
        // Items go into a HashSet, so duplicate texts collapse and the written order is not kept.
        Set set = new HashSet(listNodes.size());
        Iterator it = listNodes.iterator();
        while (it.hasNext())
        {
            String text = StringUtil.restoreCDATATags(((Node)it.next()).getText());
            set.add(text);
        }
        params.add(set);
    }

    /**
     * Set the call's timeout limit in milliseconds.
     * If the call
     * exceeds the length of time in milliseconds given by the timeout
     * then the method <code>executeCall</code> will throw an
     * <code>TimeoutException</code>.  Setting the timeout period to 0
     * means no timeout will be implemented.
     *
     * @param timeLimitInMillis the maximum number of milliseconds for
     * which this call may run before a timeout.
     */
    public void setCallTimeLimit(int timeLimitInMillis)
    {
        timeLimit = timeLimitInMillis;
        // The time limit takes no part in the hash value.
        computeHashCode();
    }

    /**
     * Get the call's timeout limit.
     * @return the amount of time in milliseconds this call is allowed
     * to run.
     */
    public int getCallTimeLimit()
    {
        return timeLimit;
    }

    /**
     * Set the RPC name.
     * @param name the name for this rpc.  The supplied string is
     * a reference
     * to the object which will not be copied.  Therefore the supplied string is not
     * owned by this
     * object and should not be changed.
     */
    public void setCallName(String name)
    {
        this.name = name;
        computeHashCode();
    }

    /**
     * Get the RPC name for this RPC.
     * @return the RPC name for this RPC.
     */
    public String getCallName()
    {
        return name;
    }

    /**
     * Set the parameters to this call.  
     * @param params the parameters to the remote procedure divided into 
     * <code>Object</code>s
     * which are either a <code>Set</code>,<code>List</code> or a
     * primitive type whose <code>toString()</code> method will be
     * called to produce a <code>String</code> representation of
     * the <code>Object</code> necessary for calling the remote procedure.
     * The list is a reference
     * to the object which will not be copied.  Therefore the supplied list is not 
     * owned by this
     * object and should not be changed.
     */
    public void setParams(List params)
    {
        this.params = params;
        computeHashCode();
    }

    /**
     * Get the parameters for this call.
     * @return the parameters for this call.
     */
    public List getParams()
    {
        return params;
    }

    /**
     * Set the context of the call.
     * @param context the call context.
     */
    public void setContext(String context)
    {
        this.context = context;
        computeHashCode();
    }

    /**
     * Get the context of this call.
     * @return the context for this call.
     */
    public String getContext()
    {
        return context;
    }

    /**
     * A CallRequest object that is identical but not the same
     * object as this object.  The copy makes a deep copy of any
     * params objects.   Any modifications to this copy or its
     * deep copied parts will not be reflected in the 
     * original call request.  On the other hand, any changes to the 
     * original call request or its deep copied parts will not
     * be reflected in this copy.  
     */
    public ICallRequest copy() throws CallRequestException
    {
        // The no-arg constructor leaves the defaults in place until time limit, name and context are
        // set directly, and setParams then computes the hash over name, context and params.
        CallRequest that = new CallRequest();
        that.timeLimit = this.timeLimit;
        that.name = this.name;
        that.context = this.context;
        try
        {
            that.setParams(this.createParamsDeepCopy());
        }
        catch (Exception e)
        {
            throw new CallRequestException("Could not perform params deep copy", e);
        }
        return that;
    }

    private List createParamsDeepCopy() throws IllegalAccessException, InstantiationException
    {
        // Null or empty params give a null list in the copy.
        if (params == null || params.size() == 0)
            return null;

        ArrayList list = new ArrayList(params.size());
        for (int i = 0; i < params.size(); i++)
        {
            list.add(
                createParamDeepCopy(params.get(i))
            );
        }
        return list;
    }

    private Object createParamDeepCopy(Object object)
        throws IllegalAccessException, InstantiationException
    {
        if (object == null)
            return null;

        if (object instanceof List)
        {
            List list = (List)object;
            // List items are copied as their strings. Arrays.asList returns a fixed-size list, so
            // adding to or removing from this copy throws UnsupportedOperationException.
            Object[] objects = list.toArray();
            Object[] newObjects = new Object[objects.length];
            for (int i = 0; i < objects.length; i++)
            {
                newObjects[i] = objects[i].toString();
            }
            return Arrays.asList(newObjects);
        }

        if (object instanceof Set)
        {
            Set set = (Set)object;
            if (set.size() == 0)
                return new HashSet();
            // The copy is a new HashSet holding the same element objects, not their strings. An
            // empty set gives a new empty set.
            Set newSet = new HashSet(set.size());
            newSet.addAll(set);
            return newSet;
        }

        if (object instanceof Map)
        {
            // The copy is a new instance of the same Map class, made through its no-arg
            // constructor. A class without an accessible one throws here, and copy reports that as
            // a CallRequestException. Keys and values are shared, not copied.
            Map newMap = (Map)object.getClass().newInstance();
            newMap.putAll((Map)object);
            return newMap;
        }

        // Other values become their strings, which is the form equality and hashing already
        // compare.
        return object.toString();
    }

    /**
     * Default time limit for the call in milliseconds.  [30,000]
     */
    public static final int TIME_LIMIT_DEFAULT_IN_MILLIS = 30000;
    /**
     * The call time limit in milliseconds.
     */
    private int timeLimit = TIME_LIMIT_DEFAULT_IN_MILLIS;
    /**
     * The RPC name.
     */
    private String name = "";
    /**
     * The RPC parameters.  Each element can be either an Object or a List, Set or Map of Objects.
     */
    private List params = null;
    /**
     * The RPC context.
     */
    private String context = "";
    /**
     * The hash code for the object.
     */
    private int hashCodeValue = 0;

}
