/*
 * Holds a shopping-cart product list response: status fields, then a Data with a total count, a
 * total price and a list of ShoppingCartProduct entries. Each entry carries product IDs, codes, a
 * description, prices, counts, a unit weight and their unit strings, a breed number, and enabled
 * and deleted flags. Every field is public, and the getters and setters only read and assign. A
 * value set through either path is therefore what the other returns.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetProductListByUserId_Res implements Serializable{

    public String ErrorCode;
    /**
     * IsSuccess is a Boolean object, not a primitive, so it reads null until set. Using that null
     * where a boolean is needed throws NullPointerException.
     */
    public Boolean IsSuccess;
    public String Message;
    public Data Data;

    public Boolean getIsSuccess() {
        return IsSuccess;
    }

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

    public class Data implements Serializable{

        /**
         * TotalNum reads 0 and TotalPrice 0.0 when unset. TotalPrice has a getter only, so it is
         * written through the public field.
         */
        public int TotalNum;
        public float TotalPrice;
        public List<ShoppingCartProduct> ShoppingCartProduct;

        public int getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(int TotalNum) {
            this.TotalNum = TotalNum;
        }

        public float getTotalPrice() {
            return TotalPrice;
        }

        public List<ShoppingCartProduct> getShoppingCartProduct() {
            return ShoppingCartProduct;
        }

        public void setShoppingCartProduct(List<ShoppingCartProduct> ShoppingCartProduct) {
            this.ShoppingCartProduct = ShoppingCartProduct;
        }

        /**
         * Inner class of Data, so an instance needs an enclosing Data, created as data.new
         * ShoppingCartProduct(). Serializing it also writes that Data and the response that holds
         * it.
         */
        public class ShoppingCartProduct implements Serializable{

            public String ProductCode;
            /**
             * Prices, counts and unit weight are float, which keeps about seven significant
             * digits, so a value such as 0.1 is stored as a close binary value rather than
             * exactly.
             */
            public float PriceSubtotalOrderDetail;
            public String ProductID;
            public String PriceUnit;
            public float PriceTrade;
            /**
             * Count is a float and ProductCount is a string. They are separate fields, and nothing
             * here keeps them in step.
             */
            public float Count;
            public float UnitWeight;
            public String ProductDescription;
            public String CountUnit;

            /**
             * Breed is a bare int and reads 0 when unset.
             */
            public int Breed;
            public String UnitWeightUnit;
            /**
             * Enabled and DelFlag read false when unset, and their getters use the get prefix
             * rather than is.
             */
            public boolean Enabled;
            public String ProductCount;
            public boolean DelFlag;
            /**
             * ID is a separate field from ProductID, and each has its own getter and setter.
             */
            public String ID;

            public int getBreed() {
                return Breed;
            }

            public void setBreed(int Breed) {
                this.Breed = Breed;
            }

            public boolean getDelFlag() {
                return DelFlag;
            }

            public void setDelFlag(boolean DelFlag) {
                this.DelFlag = DelFlag;
            }

            public float getPriceTrade() {
                return PriceTrade;
            }

            public void setPriceTrade(float PriceTrade) {
                this.PriceTrade = PriceTrade;
            }

            public String getUnitWeightUnit() {
                return UnitWeightUnit;
            }

            public void setUnitWeightUnit(String UnitWeightUnit) {
                this.UnitWeightUnit = UnitWeightUnit;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            public boolean getEnabled() {
                return Enabled;
            }

            public void setEnabled(boolean Enabled) {
                this.Enabled = Enabled;
            }

            public String getProductID() {
                return ProductID;
            }

            public void setProductID(String ProductID) {
                this.ProductID = ProductID;
            }

            public float getCount() {
                return Count;
            }

            public void setCount(float Count) {
                this.Count = Count;
            }

            public float getPriceSubtotalOrderDetail() {
                return PriceSubtotalOrderDetail;
            }

            public void setPriceSubtotalOrderDetail(float PriceSubtotalOrderDetail) {
                this.PriceSubtotalOrderDetail = PriceSubtotalOrderDetail;
            }

            public float getUnitWeight() {
                return UnitWeight;
            }

            public void setUnitWeight(float UnitWeight) {
                this.UnitWeight = UnitWeight;
            }

            public String getPriceUnit() {
                return PriceUnit;
            }

            public void setPriceUnit(String PriceUnit) {
                this.PriceUnit = PriceUnit;
            }

            public String getCountUnit() {
                return CountUnit;
            }

            public void setCountUnit(String CountUnit) {
                this.CountUnit = CountUnit;
            }

            public String getProductCount() {
                return ProductCount;
            }

            public void setProductCount(String ProductCount) {
                this.ProductCount = ProductCount;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getProductDescription() {
                return ProductDescription;
            }

            public void setProductDescription(String ProductDescription) {
                this.ProductDescription = ProductDescription;
            }

        }

    }

}
