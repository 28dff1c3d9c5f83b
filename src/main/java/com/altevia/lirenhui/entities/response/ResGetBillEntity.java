/*
 * Serializable bill response holding a list of per-installment detail beans, each carrying a
 * repayment date, due amount, interest, status and period counters. The list stays null if it is
 * never set, so callers should check it before iterating.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;
import java.util.List;

public class ResGetBillEntity implements Serializable {
	private List<BillDetailListBean> billDetailList;

	public List<BillDetailListBean> getBillDetailList() {
		return billDetailList;
	}

	public void setBillDetailList(List<BillDetailListBean> billDetailList) {
		this.billDetailList = billDetailList;
	}

	/**
	 * One installment row; the period fields are strings, so any numeric comparison needs parsing
	 * first.
	 */
	public static class BillDetailListBean implements Serializable {
		private String repayDate;
		/**
		 * Amounts are float, so values like 0.1 are not exact; round or format them before display
		 * or summing.
		 */
		private float dueSumamt;
		private float interest;
		private String billDetailStatus;
		private String billPeriod;//已还账单
		private String sumPeriod;//总账单

		public String getRepayDate() {
			return repayDate;
		}

		public void setRepayDate(String repayDate) {
			this.repayDate = repayDate;
		}

		public float getDueSumamt() {
			return dueSumamt;
		}

		public void setDueSumamt(float dueSumamt) {
			this.dueSumamt = dueSumamt;
		}

		public float getInterest() {
			return interest;
		}

		public void setInterest(float interest) {
			this.interest = interest;
		}

		public String getBillDetailStatus() {
			return billDetailStatus;
		}

		public void setBillDetailStatus(String billDetailStatus) {
			this.billDetailStatus = billDetailStatus;
		}

		public String getBillPeriod() {
			return billPeriod;
		}

		public void setBillPeriod(String billPeriod) {
			this.billPeriod = billPeriod;
		}

		public String getSumPeriod() {
			return sumPeriod;
		}

		public void setSumPeriod(String sumPeriod) {
			this.sumPeriod = sumPeriod;
		}
	}
}
