/*
 * Holds an order-detail response: a boolean success flag, a message and an error code, plus a
 * nested Data with the order's number, status, amount, creation time, invoice and delivery states
 * and a list of line entries. Every field is public and also has a getter and setter, so code may
 * read or write either way with the same effect. Data is a non-static inner class, so creating one
 * needs an enclosing NewOrderDetails_Res instance.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class NewOrderDetails_Res implements Serializable {
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * Public and also reachable through getIsSuccess and setIsSuccess; it defaults to false until
     * set.
     */
    public boolean IsSuccess;
    public String Message;
    public Data Data;
    public String ErrorCode;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing response
     * object.
     */
    public class Data implements Serializable {

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes show up here; it
         * is null until set.
         */
        public List<OrderDetailList> getOrderDetailList() {
            return OrderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailList> orderDetailList) {
            OrderDetailList = orderDetailList;
        }

        public String getOrderTypeName() {
            return OrderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            OrderTypeName = orderTypeName;
        }

        public int getOrderProductCount() {
            return OrderProductCount;
        }

        public void setOrderProductCount(int orderProductCount) {
            OrderProductCount = orderProductCount;
        }


        public int getAskInvoiceState() {
            return AskInvoiceState;
        }

        public void setAskInvoiceState(int askInvoiceState) {
            AskInvoiceState = askInvoiceState;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        /**
         * TotalAmount is a float, which holds about seven significant digits. For example,
         * 12345678.9 is stored as 12345679.
         */
        public float getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(float totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getStatusDesc() {
            return StatusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            StatusDesc = statusDesc;
        }


        public String getCreationTimeFormat() {
            return CreationTimeFormat;
        }

        public void setCreationTimeFormat(String creationTimeFormat) {
            CreationTimeFormat = creationTimeFormat;
        }

        public int Status;
        /**
         * The field shares its name with its element type. Java keeps type names and variable
         * names apart, so List<OrderDetailList> still refers to the type.
         */
        public List<OrderDetailList> OrderDetailList;
        public String OrderTypeName;
        public int OrderProductCount; // 产品种数
        public int AskInvoiceState; // 申请发票状态
        public String OrderNo;
        public float TotalAmount;
        public String Remark;
        public String StatusDesc;
        public String CreationTimeFormat; // 提交时间format
        public int DeliveryState; // 发货状态

        public int getDeliveryState() {
            return DeliveryState;
        }

        public void setDeliveryState(int deliveryState) {
            DeliveryState = deliveryState;
        }

        /**
         * Returns the boxed Boolean, which is null until set; assigning it to a plain boolean
         * without a check throws NullPointerException.
         */
        public Boolean getHaveSubmit() {
            return HaveSubmit;
        }

        public void setHaveSubmit(Boolean haveSubmit) {
            HaveSubmit = haveSubmit;
        }

        public int getMemberMark() {
            return MemberMark;
        }

        public void setMemberMark(int memberMark) {
            MemberMark = memberMark;
        }

        /**
         * Boxed, so it can be null, unlike the int and boolean fields, which default to 0 and
         * false.
         */
        public Boolean HaveSubmit;
        public int MemberMark; // 会员标识
        public String ID;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getDistributionType() {
            return DistributionType;
        }

        public void setDistributionType(String distributionType) {
            DistributionType = distributionType;
        }

        public String DistributionType;


        public Data() {
            super();
        }

    }


}
