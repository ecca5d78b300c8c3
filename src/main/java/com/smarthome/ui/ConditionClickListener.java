/*
 * Forwards every click to close() on the ActivityCondition given at construction; which view was
 * clicked is ignored.
 */
package com.smarthome.ui;

import android.view.View;

class ConditionClickListener
    implements android.view.View.OnClickListener
{

    final ActivityCondition owner;

    ConditionClickListener(ActivityCondition activitycondition)
    {
        owner = activitycondition;
    }

    @Override
    public void onClick(View view)
    {
        owner.close();
    }
}
