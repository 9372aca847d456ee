/*
 * Holds an id and an ordered list of keyed Param entries; Jackson names and platform property
 * annotations map them for serialization. The id is created lazily on first read when it is zero.
 * addParam returns this, so calls can be chained.
 */
package kd.bos.entity.botp.extcontrol;

import com.fasterxml.jackson.annotation.JsonProperty;

import dm.jdbc.util.IDGenerator;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 扩展控制参数设置
 *
 */
public class ExtControlParam {
	
	private long id;
	/**
	 * The list starts empty and is handed out by reference, so callers of getParams can change it
	 * directly; after setParams(null), addParam throws.
	 */
	private List<Param> params = new ArrayList<>(8);
	
	public ExtControlParam addParam(Param param) {
		this.params.add(param);
		return this;
	}

	@JsonProperty("Id")
	@SimplePropertyAttribute(isPrimaryKey = true,name = "Id")
	public long getId() {
		// Zero means unset, so reading the id assigns a new generated one; calling setId(0) makes
		// the next read generate another.
		if (id == 0L) {
			this.id = IDGenerator.generate();
		}
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@JsonProperty("Params")
	@CollectionPropertyAttribute(collectionItemPropertyType = Param.class,name = "Params")
	public List<Param> getParams() {
		return params;
	}

	public void setParams(List<Param> params) {
		this.params = params;
	}

	/**
	 * One entry, whose key is its primary key. The desc and mustInputDisable fields carry no
	 * Jackson or property annotations. Each constructor sets only some fields and leaves the rest
	 * false or null.
	 */
	public static class Param {
		private String key;
		private String desc;
		private boolean enable;
		/**
		 * 必填
		 */
		private boolean mustInput;
		private boolean mustInputDisable;
		private boolean noDelete;

		public Param() {
		}

		public Param(String key, String desc) {
			this.key = key;
			this.desc = desc;
		}

		public Param(String key, String desc, boolean mustInputDisable) {
			this.key = key;
			this.desc = desc;
			this.mustInputDisable = mustInputDisable;
		}
		
		public Param(String key,boolean enable) {
			this.key = key;
			this.enable = enable;
		}
		
		/**
		 * Sets the three booleans that carry annotations, but leaves desc null.
		 */
		public Param(String key,boolean enable,boolean mustInput,boolean noDelete) {
			this.key = key;
			this.enable = enable;
			this.mustInput = mustInput;
			this.noDelete = noDelete;
		}

		@JsonProperty("Key")
		@SimplePropertyAttribute(isPrimaryKey = true,name = "Key")
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		@JsonProperty("Enable")
		@SimplePropertyAttribute(name = "Enable")
		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		@JsonProperty("MustInput")
		@SimplePropertyAttribute(name = "MustInput")
		public boolean isMustInput() {
			return mustInput;
		}

		public void setMustInput(boolean mustInput) {
			this.mustInput = mustInput;
		}

		public boolean isMustInputDisable() {
			return mustInputDisable;
		}

		public void setMustInputDisable(boolean mustInputDisable) {
			this.mustInputDisable = mustInputDisable;
		}

		@JsonProperty("NoDelete")
		@SimplePropertyAttribute(name = "NoDelete")
		public boolean isNoDelete() {
			return noDelete;
		}

		public void setNoDelete(boolean noDelete) {
			this.noDelete = noDelete;
		}
		
		
	}

}
