/*
 * Renames classes, packages and methods through ordered rule lists, and reverses those renames.
 * Rules are added first; the map methods turn old names into new ones, and the demap methods turn
 * new names back into old ones. Class and package rules share one list and are told apart by the
 * "class" or "package" tag stored as the rule's class name. Method rules are kept in a second list
 * and are matched by class as well as by name. In every lookup the first matching rule in
 * insertion order wins, and an unmatched name is returned unchanged.
 */
package com.fenvetro.evolution.utils.configencoder;

import java.util.ArrayList;

public class DefaultNameConverter implements NameConverter{
    /**
     * Holds both exact class rules and package rules, in insertion order, so an earlier rule
     * shadows a later one that also matches.
     */
    protected ArrayList<MappingRule> classRuleList = new ArrayList<MappingRule>();
    protected ArrayList<MappingRule> methodRuleList = new ArrayList<MappingRule>();
    
    public void addMethodRule(String oldName, String newName, String oldClassName){
        addMethodRule(new MappingRule(oldName, newName, oldClassName));
    }
    
    public void addMethodRule(MappingRule rule){
        methodRuleList.add(rule);
    }
    
    public void addMethodRule(String oldName, String newName, Class oldClassName){
        addMethodRule(oldName, newName, oldClassName.getName());
    }
    
    /**
     * The "class" tag in the class-name slot is how the lookups tell this exact-name rule apart
     * from a package rule.
     */
    public void addClassRule(String oldName, String newName){ 
        classRuleList.add(new MappingRule(oldName, newName, "class"));
    }
    
    public void addClassRule(Class oldName, String newName){
        addClassRule(oldName.getName(), newName);
    }
    
    public void addPackageRule(String oldPackageName, String newPackageName){
        classRuleList.add(new MappingRule(oldPackageName, newPackageName, "package"));
    }
    
    public String mapClassName(String oldName){
        String res = oldName;
        for (MappingRule rule : classRuleList) {
            if (rule.getClassName().equals("class")) {
                if(oldName.equals(rule.getOldName())){
                    res = rule.getNewName();
                    break;
                }
            }else{
                // A package rule matches only when the whole package equals the rule's old name:
                // with "a.b" to "x.y", "a.b.C" becomes "x.y.C", but "a.b.c.D" has package "a.b.c"
                // and is left alone.
                if(extractPackageName(oldName).equals(rule.getOldName())){
                    res = oldName.replaceFirst(rule.getOldName(), rule.getNewName());
                    break;
                }
            }
        }
        return res;
    }
    
    public String mapMethodName(String className, String oldName){
        String res = oldName;
        for (MappingRule rule : methodRuleList) {
            // Both the method name and the fully qualified class name must match exactly, so a
            // rule does not apply to subclasses.
            if(rule.getOldName().equals(oldName) && rule.getClassName().equals(className)){
                res = rule.getNewName();
                break;
            }
        }
        return res;
    }
    
    /**
     * Mirror of mapClassName that compares against the rules' new names and puts the old names
     * back.
     */
    public String demapClassName(String newName){
        String res = newName;
        for (MappingRule rule : classRuleList) {
            if (rule.getClassName().equals("class")) {
                if(newName.equals(rule.getNewName())){
                    res = rule.getOldName();
                    break;
                }
            }else{
                if(extractPackageName(newName).equals(rule.getNewName())){
                    res = newName.replaceFirst(rule.getNewName(), rule.getOldName());
                    break;
                }
            }
        }
        return res;
    }
    
    public String demapMethodName(String className, String newName, Object target){
        String res = newName;
        for (MappingRule rule : methodRuleList) {
            // Class matching for the reverse lookup is left to the rule, which also receives the
            // target object.
            if(rule.getNewName().equals(newName) && rule.demapMethodMatchClass(className, target)){
                res = rule.getOldName();
                break;
            }
        }
        return res;
    }

    /**
     * Everything before the last dot, for example "a.b" from "a.b.C", or "" when there is no dot.
     */
    private static String extractPackageName(String name){
        if(name.lastIndexOf('.') == -1){
            return "";
        }
        return name.substring(0, name.lastIndexOf('.'));
    }
    /**
     * Everything after the last dot, for example "C" from "a.b.C"; a name without a dot gives ""
     * rather than the name itself.
     */
    public static String getClassSimpleName(String name){
        int index = name.lastIndexOf('.');
        if(index == -1){
            return "";
        }
        return name.substring(index + 1);
    }
        
}
