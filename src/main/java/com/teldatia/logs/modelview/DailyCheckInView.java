/*
 * Read-only view of a daily check-in: each answered question becomes one question-and-answer
 * entry, in the order allAnsweredQuestions returns them. The title comes from the model and the
 * header shows only the date.
 */
package com.teldatia.logs.modelview;

import com.teldatia.db.RpDailyCheckIn;

public class DailyCheckInView extends BaseModelViewActivity<RpDailyCheckIn> {
  @Override
  protected void addModelSections() {
    for (RpDailyCheckIn.IdQuestionAnswer idQuestionAnswer : baseModel.allAnsweredQuestions()) {
      addEntry(new QuestionAnswerEntry(idQuestionAnswer.question, idQuestionAnswer.answer));
    }
  }

  @Override
  protected String getActivityTitle() {
    return baseModel.title(this).toString();
  }

  @Override
  protected String getHeaderText() {
    return getDateStr();
  }

  @Override
  protected String getDeleteEndpoint() {
    return "delete_rp_daily_checkin";
  }
}
