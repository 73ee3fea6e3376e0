/*
 * Model of a phenomenon hierarchy read from XML with the Simple framework: the root holds the
 * top-level types, and each type may nest its own subtypes to any depth.
 */
package in.nic.mco.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

public class MeteorologicalPhenomena {
	private List<Phenomenon> types;

	public List<Phenomenon> getTypes() {
		return types;
	}

	public void setTypes(List<Phenomenon> types) {
		this.types = types;
	}

	/**
	 * Default binds fields by name; code and description are required attributes, while subtypes
	 * stays null when its element is absent, which marks a leaf.
	 */
	@Default
	public static class Phenomenon {
		@Attribute
		private String code;
		@Attribute
		private String description;
		@ElementList(required = false)
		List<Phenomenon> subtypes;
		@Attribute(required = false)
		private String uiLabel;
		@Attribute(required = false)
		private String uiType;

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		public List<Phenomenon> getSubtypes() {
			return subtypes;
		}

		public String getUiLabel() {
			return uiLabel;
		}

		public String getUiType() {
			return uiType;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setSubtypes(List<Phenomenon> subtypes) {
			this.subtypes = subtypes;
		}

		public void setUiLabel(String uiLabel) {
			this.uiLabel = uiLabel;
		}

		public void setUiType(String uiType) {
			this.uiType = uiType;
		}

		/**
		 * List adapters show this description as each item's text.
		 */
		@Override
		public String toString() {
			return description;
		}
	}
}
