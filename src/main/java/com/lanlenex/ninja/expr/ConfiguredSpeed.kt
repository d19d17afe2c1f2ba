/*
 * Hands the expressions found under remainingDistance and targetDistance in the lookup to
 * AddExpression as its two terms.
 */
package com.lanlenex.ninja.expr

import com.dranoria.DataKeys
import com.lanlenex.ninja.AddExpression
import com.lanlenex.ninja.ExpressionLookup

class ConfiguredSpeed(rt: ExpressionLookup) :
        AddExpression<Float>(rt.find(DataKeys.remainingDistance), rt.find(DataKeys.targetDistance))
