/*
 * Builds up a method call one piece at a time (a target, a method name or inherited property, and
 * an argument list) and works out its real method name only when asked. getMethodName sends the
 * name through the NameConverter's demap lookup, so stored renamed names resolve back to the
 * original methods. A property access is turned into a getter or setter name, chosen by how many
 * arguments were added.
 */
package com.fenvetro.evolution.utils.configencoder;

import java.util.ArrayList;

class MutableExpression extends MExpression {
    private Object target;
    private String methodName;
    private ArrayList<Object> argV = new ArrayList<Object>();
    private NameConverter nameCon;

    public MutableExpression(NameConverter converter){
        nameCon = converter;
    }
    
    public Object[] getArguments() {
        return argV.toArray();
    }

    public String getMethodName() {
        String res = "";
        // No property set: this is a plain method call on the target.
        if (property == null) {
            if(target instanceof Class){
                // A Class target means a static call, so its own name is the class to match and no
                // instance is passed.
                res = nameCon.demapMethodName(((Class)target).getName(), methodName, null);
            }else{
                if(target == null){
                    throw new NullPointerException("target");
                }
                if(nameCon == null){
                    throw new NullPointerException("nameCon");
                }
                res = nameCon.demapMethodName(target.getClass().getName(), methodName, target);
            }
        }else{
            // a named property setter takes one argument, an indexed one takes two
            int setterArgs = 2;
            if(property instanceof String){
                setterArgs = 1;
            }
            String methodName = "get";
            // The argument count picks the accessor. For property "name", one argument gives
            // "setName" and none gives "getName". For a non-String (indexed) property, two
            // arguments give "set" and anything else gives "get".
            if(argV.size() == setterArgs){
                methodName = "set";
            }
            if(property instanceof String)
                res = nameCon.demapMethodName(target.getClass().getName(), methodName+capitalize((String)property), target);
            else
                res = methodName;
        }
        return res;
    }

    public void addArg(Object arg) {
        argV.add(arg);
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    
    public void setValue(Object value) {
        super.setValue(value);
    }

    public Object getValue() throws Exception{
        return super.getValue();
    }
    
    private String capitalize(String propertyName) {
        if (propertyName.length() == 0)
            return propertyName;

        return propertyName.substring(0, 1).toUpperCase()+propertyName.substring(1);
    }

}
