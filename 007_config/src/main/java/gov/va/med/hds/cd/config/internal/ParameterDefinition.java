/*
 * Holds one configuration parameter definition, built empty, from an id and name, from a
 * caret-separated line, or from a parameterDefinition XML element. Every constructor first creates
 * the entity and keyword lists and fills entityClassMap, because both entity parsers look up
 * entity classes in that map while the constructor is still running. The string form sets only the
 * id, name, display text and entities. The XML form also reads every value and instance attribute,
 * the description, the entities and the keywords. After construction the fields are plain bean
 * properties, and the entity and keyword lists are handed out by reference.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IEntity;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * This class represents a ParameterDefinition object.
 * 
 */
public class ParameterDefinition implements IParameterDefinition {

	// Instance variables
	private long id;
	private String fullName;
	private String displayText;
	private boolean multiValued;
	private String instanceTerm;
	private String valueTerm;
	private boolean prohibitEditing;
	private String valueType;
	private String valueDomain;
	private String valueHelp;
	private String valueValidationCode;
	private String valueScreenCode;
	private String instanceType;
	private String instanceDomain;
	private String instanceHelp;
	private String instanceValidationCode;
	private String instanceScreenCode;
	private String description;
	
	// Entities is a list of IEntity objects
	private List entities;
	/**
	 * Keyword strings read from keywords/keyword elements; the list stays empty for every
	 * constructor except the XML one.
	 */
	private List keywords;
	/**
	 * Maps an entity-file key, compared exactly and case-sensitively, to the IEntity class created
	 * for it; entries whose key is not in this map are skipped when entities are parsed.
	 */
	private Map entityClassMap;
		
	/**
	 * Constructor
	 */
	public ParameterDefinition() {
		// Leaves id at 0 and every string field null until setters are called.
		this.entities = new ArrayList();
		this.keywords = new ArrayList();
		entityClassMap = new HashMap();
		initializeEntityMap();
	}
	
	/**
	 * Constructor for parameter definition
	 * @param id
	 * @param name
	 */
	public ParameterDefinition(long id, String name) {
		this.entities = new ArrayList();
		this.keywords = new ArrayList();		
		entityClassMap = new HashMap();
		this.id = id;
		this.fullName = name;
		initializeEntityMap();
	}

	public ParameterDefinition(String listString) throws ParameterDefinitionException {
		this.entities = new ArrayList();
		this.keywords = new ArrayList();
		entityClassMap = new HashMap();
		initializeEntityMap();

		// By the MUMPS piece convention (1-based, caret-delimited), a line such as 12^NAME^Shown
		// text^1|USER;2|PACKAGE gives id 12, full name NAME, display text Shown text and the
		// entity list 1|USER;2|PACKAGE. A non-numeric first piece throws NumberFormatException,
		// which is not wrapped in ParameterDefinitionException.
		this.id = Long.parseLong(StringUtil.piece(listString, '^', 1));
		this.fullName = StringUtil.piece(listString, '^', 2);
		this.displayText = StringUtil.piece(listString, '^', 3);
		buildEntities(StringUtil.piece(listString, '^', 4));
	}
	
	/**
	 * Constructor
	 * @param parameterDefinition The parameterDefinition XML node
	 */
	public ParameterDefinition(Node parameterDefinition) throws ParameterDefinitionException {
		this.entities = new ArrayList();
		this.keywords = new ArrayList();		
		entityClassMap = new HashMap();
		initializeEntityMap();
		
		// Checked before any XPath lookup, so a null node fails with a descriptive
		// ParameterDefinitionException.
		if (parameterDefinition == null)
			throw new ParameterDefinitionException("xml node parameterDefinition should not be null!");
		
		try {
			// Each child below is found by a relative XPath and must exist: a missing element
			// leaves its node null, and the following getStringValue call throws
			// NullPointerException, which the JaxenException handler does not catch. A non-numeric
			// id likewise throws an unwrapped NumberFormatException.
			XPath xPath = new Dom4jXPath("id");
			
			Node idNode = (Node)xPath.selectSingleNode(parameterDefinition);				
			id = Long.parseLong(idNode.getStringValue());
			Node nameNode = (Node)new Dom4jXPath("name").selectSingleNode(parameterDefinition);
			fullName = nameNode.getStringValue();
							
			Node displayTextNode = (Node)new Dom4jXPath("displayText").selectSingleNode(parameterDefinition);
			displayText = displayTextNode.getStringValue();
							
			Node multipleValuedNode = (Node)new Dom4jXPath("multipleValued").selectSingleNode(parameterDefinition);
			// Only the text true, in any letter case, sets the flag; any other text, including
			// empty, leaves it false.
			multiValued = "true".equalsIgnoreCase(multipleValuedNode.getStringValue());
			
			Node instanceTermNode = (Node)new Dom4jXPath("instanceTerm").selectSingleNode(parameterDefinition);
			instanceTerm = instanceTermNode.getStringValue();
			
			Node valueTermNode = (Node)new Dom4jXPath("valueTerm").selectSingleNode(parameterDefinition);
			valueTerm = valueTermNode.getStringValue();
			
			Node prohibitEditingNode = (Node)new Dom4jXPath("prohibitEditing").selectSingleNode(parameterDefinition);
			// Same rule as multipleValued: only a case-insensitive true sets the flag.
			prohibitEditing = "true".equalsIgnoreCase(prohibitEditingNode.getStringValue());
			
			Node valueTypeNode = (Node)new Dom4jXPath("valueDataType").selectSingleNode(parameterDefinition);
			valueType = valueTypeNode.getStringValue();
			
			Node valueDomainNode = (Node)new Dom4jXPath("valueDomain").selectSingleNode(parameterDefinition);
			valueDomain = valueDomainNode.getStringValue();
			
			Node valueHelpNode = (Node)new Dom4jXPath("valueHelp").selectSingleNode(parameterDefinition);
			valueHelp = valueHelpNode.getStringValue();
			
			Node valueValidationCodeNode = (Node)new Dom4jXPath("valueValidationCode").selectSingleNode(parameterDefinition);
			valueValidationCode = valueValidationCodeNode.getStringValue();
			
			Node valueScreenCodeNode = (Node)new Dom4jXPath("valueScreenCode").selectSingleNode(parameterDefinition);
			valueScreenCode = valueScreenCodeNode.getStringValue();
			
			Node instanceTypeNode = (Node)new Dom4jXPath("instanceDataType").selectSingleNode(parameterDefinition);
			instanceType = instanceTypeNode.getStringValue();
			
			Node instanceDomainNode = (Node)new Dom4jXPath("instanceDomain").selectSingleNode(parameterDefinition);
			instanceDomain = instanceDomainNode.getStringValue();
			
			Node instanceHelpNode = (Node)new Dom4jXPath("instanceHelp").selectSingleNode(parameterDefinition);
			instanceHelp = instanceHelpNode.getStringValue();
			
			Node instanceValidationCodeNode = (Node)new Dom4jXPath("instanceValidationCode").selectSingleNode(parameterDefinition);
			instanceValidationCode = instanceValidationCodeNode.getStringValue();
			
			Node instanceScreenCodeNode = (Node)new Dom4jXPath("instanceScreenCode").selectSingleNode(parameterDefinition);
			instanceScreenCode = instanceScreenCodeNode.getStringValue();
			
			Node descriptionNode = (Node)new Dom4jXPath("description").selectSingleNode(parameterDefinition);
			// Only the description is trimmed; the other text values keep any surrounding
			// whitespace.
			description = descriptionNode.getStringValue().trim();
		} catch (JaxenException e) {			
			throw new ParameterDefinitionException("couldn't find name element", e);
		}		
		// Entities and keywords are parsed only after every scalar field has been read, so a
		// failure above stops before either list is filled.
		buildEntities(parameterDefinition);
		buildKeywords(parameterDefinition);
	}

	/**
	 * Registers the eleven recognised entity-file keys. It must run before either addEntity
	 * parser, since both drop entries whose key is absent here without reporting them.
	 */
	private void initializeEntityMap() {
		entityClassMap.put("CLASS",	ClassEntity.class);
		entityClassMap.put("DEVICE", DeviceEntity.class);
		entityClassMap.put("DIVISION", DivisionEntity.class);
		entityClassMap.put("LOCATION", LocationEntity.class);
		entityClassMap.put("PACKAGE", PackageEntity.class);
		entityClassMap.put("ROOM-BED", RoomBedEntity.class);
		entityClassMap.put("SERVICE", ServiceEntity.class);
		entityClassMap.put("SYSTEM", SystemEntity.class);
		entityClassMap.put("TEAM", TeamEntity.class);
		entityClassMap.put("TEAM (OE/RR)", OERRTeamEntity.class);
		entityClassMap.put("USER", UserEntity.class);
	}
	
	private void buildEntities(String entList) throws ParameterDefinitionException{
		// StringUtil.length gives the number of semicolon-separated pieces, and pieces are
		// 1-based, hence i+1; for 1|USER;2|PACKAGE the loop calls addEntity with 1|USER and then
		// with 2|PACKAGE.
		for(int i = 0; i < StringUtil.length(entList, ';'); i++){
			addEntity(StringUtil.piece(entList, ';', i+1));
		}
	}
	
	// add entities using input string
	private void addEntity(String entString) throws ParameterDefinitionException {
		try {
			// Piece 2 of a pipe-separated entry names the entity file and piece 1 gives its
			// precedence; for 2.5|DIVISION, a DivisionEntity with precedence 2.5 is added.
			String entityFile = StringUtil.piece(entString,'|',2);
			Class entityClass = (Class)entityClassMap.get(entityFile);
			IEntity entity = null;
			if (entityClass != null) {
				// newInstance needs an accessible no-argument constructor, and its reflective
				// failures are wrapped; a non-numeric precedence instead throws an unwrapped
				// NumberFormatException.
				entity = (IEntity)entityClass.newInstance();
				entity.setPrecedence(Float.parseFloat(StringUtil.piece(entString,'|',1)));
				this.entities.add(entity);
			}
		}
		catch (InstantiationException e) {
			throw new ParameterDefinitionException(e);
		}
		catch (IllegalAccessException e) {
			throw new ParameterDefinitionException(e);
		}
	}
	
	/**
	 * Builds a set of entities, based on the entities within the parameterDefinition XML object.
	 * @param parameterDefinition The parameterDefinition xmlnode to parse for entities
	 */
	private void buildEntities(Node parameterDefinition) throws ParameterDefinitionException {
		XPath xPath;
		try {
			xPath = new Dom4jXPath("entities/entity");
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at entities/entity.", je1);
		}
		List resultList = null;
		try {
			resultList = xPath.selectNodes(parameterDefinition);
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at selectNodes(node).", je1);
		}
		if (resultList != null) {
			Iterator resultIter = resultList.iterator();
			// An empty match list returns at once; otherwise the loop visits each match, passes
			// only Node results to addEntity(Node), and exits after the last one.
			if (!resultIter.hasNext())
				return;
			while (true) {
				Object object = resultIter.next();
				if (object instanceof Node) {
					this.addEntity((Node)object);
				}
				if (!resultIter.hasNext())
					break;
			}
		}		
	}
	
	private void addEntity(Node entityNode) throws ParameterDefinitionException{
		try {
			// The entityFile child supplies the map key. The precedence child is read only for a
			// recognised key and must parse as a float.
			Node entityFileNode = (Node)new Dom4jXPath("entityFile").selectSingleNode(entityNode);
			String entityFile = entityFileNode.getStringValue();
			Class entityClass = (Class)entityClassMap.get(entityFile);
			IEntity entity = null;
			if (entityClass != null) {
				entity = (IEntity)entityClass.newInstance();
				Node precedenceNode = (Node)new Dom4jXPath("precedence").selectSingleNode(entityNode);
				entity.setPrecedence(Float.parseFloat(precedenceNode.getStringValue()));
				this.entities.add(entity);
			}
		} catch (JaxenException e) {
			throw new ParameterDefinitionException(e);			
		}
		catch (InstantiationException e) {
			throw new ParameterDefinitionException(e);		
		}
		catch (IllegalAccessException e) {
			throw new ParameterDefinitionException(e);
		}
	}
	

	private void buildKeywords(Node parameterDefinition) throws ParameterDefinitionException {
		XPath xPath;
		try {
			xPath = new Dom4jXPath("keywords/keyword");
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at keywords.", je1);
		}
		List resultList = null;
		try {
			resultList = xPath.selectNodes(parameterDefinition);
		} catch (JaxenException je1) {
			throw new ParameterDefinitionException("JaxenException at selectNodes(node).", je1);
		}
		if (resultList != null) {
			Iterator resultIter = resultList.iterator();
			// Each keyword element's text is appended in document order; duplicates and empty
			// strings are kept.
			while (resultIter.hasNext()) {
				Object object = resultIter.next();
				if (object instanceof Node) {
					this.keywords.add(((Node)object).getStringValue());
				}
			}
		}		
	}

	private void addKeyword(Node entityNode) throws ParameterDefinitionException{
		String keyword = entityNode.getStringValue();
		if (keyword != null)
			this.keywords.add(keyword);
	}	
	
	public String getDescription() {
		return description;
	}

	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @return a list of IEntity objects
	 */
	public List getEntities() {
		// Returns the live list, so a caller that modifies it changes this definition's entities.
		return entities;
	}

	public String getFullName() {
		return fullName;
	}

	public String getInstanceDomain() {
		return instanceDomain;
	}

	public String getInstanceHelp() {
		return instanceHelp;
	}

	public String getInstanceScreenCode() {
		return instanceScreenCode;
	}

	public String getInstanceTerm() {
		return instanceTerm;
	}

	/**
	 * @return instance type
	 */
	public String getInstanceType() {
		return instanceType;
	}

	public String getInstanceValidationCode() {
		return instanceValidationCode;
	}

	/**
	 * @return multi valued
	 */
	public boolean isMultiValued() {
		return multiValued;
	}

	public boolean isProhibitEditing() {
		return prohibitEditing;
	}

	public String getValueDomain() {
		return valueDomain;
	}

	public String getValueHelp() {
		return valueHelp;
	}

	public String getValueScreenCode() {
		return valueScreenCode;
	}

	public String getValueTerm() {
		return valueTerm;
	}

	public String getValueType() {
		return valueType;
	}

	public String getValueValidationCode() {
		return valueValidationCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}	

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * @param entities a list of IEntity objects
	 */
	public void setEntities(List entities) {
		// Stores the caller's list itself, so later addEntity and removeEntity calls act on that
		// list; a null list makes them throw NullPointerException.
		this.entities = entities;
	}

	public void addEntity(IEntity entity) {
		this.entities.add(entity);
	}
	
	public void removeEntity(int index) {
		// Removes by position and throws IndexOutOfBoundsException for an index outside the list.
		this.entities.remove(index);
	}
	
	public void removeEntity(IEntity e) {
		// Removes the first element equal to e, if there is one; an entity not in the list leaves
		// it unchanged.
		entities.remove(e);
	}
		
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setInstanceDomain(String instanceDomain) {
		this.instanceDomain = instanceDomain;
	}

	public void setInstanceHelp(String instanceHelp) {
		this.instanceHelp = instanceHelp;
	}

	public void setInstanceScreenCode(String instanceScreenCode) {
		this.instanceScreenCode = instanceScreenCode;
	}

	public void setInstanceTerm(String instanceTerm) {
		this.instanceTerm = instanceTerm;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	public void setInstanceValidationCode(String instanceValidationCode) {
		this.instanceValidationCode = instanceValidationCode;
	}

	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	public void setProhibitEditing(boolean prohibitEditing) {
		this.prohibitEditing = prohibitEditing;
	}

	public void setValueDomain(String valueDomain) {
		this.valueDomain = valueDomain;
	}

	public void setValueHelp(String valueHelp) {
		this.valueHelp = valueHelp;
	}

	public void setValueScreenCode(String valueScreenCode) {
		this.valueScreenCode = valueScreenCode;
	}

	public void setValueTerm(String valueTerm) {
		this.valueTerm = valueTerm;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	
	public void setValueValidationCode(String valueValidationCode) {
		this.valueValidationCode = valueValidationCode;
	}
	
	/**
	 * @return The fullname of the parameter definition.
	 */
	public String toString(){
		// Returns null when the definition came from the no-argument constructor and no name was
		// set.
		return this.fullName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public List getKeyWords(){
		// Returns the live keyword list, which is empty unless the XML constructor built this
		// definition.
		return this.keywords;
	}
	
}
