/*
 * Holds a condition-data response: a boolean success flag, an error code, a message and a Data of
 * option lists. Data has six string lists, including Warehouse, and a list of Breed entries that
 * pair an int Key with a String Value. All fields are public and also have getters and setters, so
 * either access path changes the same value.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetConditionData_Res implements Serializable {
	public String ErrorCode;
	public boolean IsSuccess;
	public String Message;
	public Data Data;

	public boolean getIsSuccess() {
		return IsSuccess;
	}

	/**
	 * Takes a Boolean but stores a primitive boolean, so the argument is unboxed and a null
	 * argument throws NullPointerException.
	 */
	public void setIsSuccess(Boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data Data) {
		this.Data = Data;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	/**
	 * Inner and Serializable. Serializing a Data also writes the enclosing GetConditionData_Res it
	 * refers to, which is Serializable too.
	 */
	public class Data implements Serializable {

		public List<String> Kind;
		public List<String> Material;
		public List<String> Spec;
		public List<String> Surface;
		public List<String> Factory;

		public List<String> Warehouse;

		public List<String> getWarehouse() {
			return Warehouse;
		}

		public void setWarehouse(List<String> Warehouse) {
			this.Warehouse = Warehouse;
		}

		public List<Breed> Breed;

		public List<Breed> getBreed() {
			return Breed;
		}

		public void setBreed(List<Breed> Breed) {
			this.Breed = Breed;
		}

		public class Breed implements Serializable {

			/**
			 * Key reads 0 when the entry never set it, and Value reads null.
			 */
			public int Key;
			public String Value;

			public String getValue() {
				return Value;
			}

			public void setValue(String Value) {
				this.Value = Value;
			}

			public int getKey() {
				return Key;
			}

			public void setKey(int Key) {
				this.Key = Key;
			}

		}

		public List<String> getKind() {
			return Kind;
		}

		public void setKind(List<String> Kind) {
			this.Kind = Kind;
		}

		public List<String> getFactory() {
			return Factory;
		}

		public void setFactory(List<String> Factory) {
			this.Factory = Factory;
		}

		public List<String> getMaterial() {
			return Material;
		} 

		public void setMaterial(List<String> Material) {
			this.Material = Material;
		}

		public List<String> getSpec() {
			return Spec;
		}

		public void setSpec(List<String> Spec) {
			this.Spec = Spec;
		}

		public List<String> getSurface() {
			return Surface;
		}

		public void setSurface(List<String> Surface) {
			this.Surface = Surface;
		}

	}
}
