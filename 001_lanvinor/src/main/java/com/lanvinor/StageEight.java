package com.lanvinor;

/**
 * Stage 8, the last: stage 6's script with waves of grade 4 and, from tick 2060, the third boss
 * (300 hit points a part).
 */
public final class StageEight extends StageSix {

   public StageEight() {
      this.grade = 4;
      this.bossHp = 300;
   }
}
