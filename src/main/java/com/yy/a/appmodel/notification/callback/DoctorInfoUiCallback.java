/*
 * Declares listener interfaces for doctor and office information updates, each with one method.
 * OfficeInfo's callback carries no data.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.DoctorInfoModel;

public interface DoctorInfoUiCallback {

    public interface OfficeInfo {
        public void onOfficeInfo();
    }
    
    
    public interface DoctorInfo {
        public void onDoctorInfo(DoctorInfoModel.DoctorInfo doctors);
    }
    
    public interface SelfInfo{
        public void onSeldInfo(boolean bool);
    }
    
    public interface changeItemSelected{
        public void onSelectedItem(int nSelectine);
    }
    
    
    public interface DoctorEvaluation {
        /**
         * flowers and score are boxed types, so implementations may receive null where a primitive
         * could not be.
         */
        public void onDoctorEvaluation(long result, Long flowers, Float score);
    }
}
