/*
 * A plain holder for one statistics row of three display strings (a date, a period-day value and a
 * cycle-day value). They are set through the constructor or the setters, with no parsing or
 * checks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

public class MensesStatistics {

	/**
	 * 日期
	 */
	private String sDate;
	private String sPeriodDay;
	private String sCycleDay;

	public MensesStatistics() {

	}

	public MensesStatistics(String sDate, String sPeriodDay,
			String sCycleDay) {
		this.sDate = sDate;
		this.sPeriodDay = sPeriodDay;
		this.sCycleDay = sCycleDay;
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String getsPeriodDay() {
		return sPeriodDay;
	}

	public void setsPeriodDay(String sPeriodDay) {
		this.sPeriodDay = sPeriodDay;
	}

	public String getsCycleDay() {
		return sCycleDay;
	}

	public void setsCycleDay(String sCycleDay) {
		this.sCycleDay = sCycleDay;
	}

}
