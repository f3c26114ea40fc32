/*
 * Walks a tree of DCS expression model objects in pre-order and hands each visited node to the
 * subclass through doProcess, tagged with the model class it was matched as. process stores the
 * monitor and queues the root only when the root's EClass belongs to the expressions package. It
 * then passes the queue to the collection walker. The EObject dispatcher picks a typed overload by
 * runtime type, and each typed overload reports its node before feeding its children back into the
 * dispatcher, so a parent is always seen before its children. Cancellation is polled through the
 * stored monitor before each collection element and on entry to every dispatch.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.model.BinaryExpression;
import com._1c.g5.v8.dt.dcs.expressions.model.Case;
import com._1c.g5.v8.dt.dcs.expressions.model.CaseBody;
import com._1c.g5.v8.dt.dcs.expressions.model.Expression;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionWithAlias;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionWithDistinct;
import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.ExpressionsPackage;
import com._1c.g5.v8.dt.dcs.expressions.model.Field;
import com._1c.g5.v8.dt.dcs.expressions.model.Function;
import com._1c.g5.v8.dt.dcs.expressions.model.Ident;
import com._1c.g5.v8.dt.dcs.expressions.model.InList;
import com._1c.g5.v8.dt.dcs.expressions.model.Like;
import com._1c.g5.v8.dt.dcs.expressions.model.MultiPartName;
import com._1c.g5.v8.dt.dcs.expressions.model.Parameter;
import com._1c.g5.v8.dt.dcs.expressions.model.SinglePartName;
import com._1c.g5.v8.dt.dcs.expressions.model.TypeLiteral;
import com._1c.g5.v8.dt.dcs.expressions.model.UnaryExpression;
import com._1c.g5.v8.dt.dcs.expressions.model.ValueLiteral;
import com.e1c.langtool.IBasicProcessor;

import java.util.ArrayDeque;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public abstract class DcsExprProcessor implements IBasicProcessor {

    /**
     * Compares only the package of the object's own EClass; process applies it to the root alone,
     * and nodes reached later in the walk are not checked against it.
     */
    protected static boolean isSupported(EObject obj) {
        EPackage objectPackage = obj.eClass().getEPackage();
        return objectPackage.equals(ExpressionsPackage.eINSTANCE);
    }

    /**
     * Roots to walk, filled by process just before traversal starts.
     */
    private final Collection<EObject> allObjects = new ArrayDeque<>();

    protected final EObject object;
    
    private boolean processChildObjects;

    /**
     * Stored by process so that every recursive step can poll it through isCanceled without
     * passing it along; null means the walk cannot be cancelled.
     */
    protected IProgressMonitor monitor;

    /**
     * Constructor
     *
     * @param object - object to process
     */
    public DcsExprProcessor(EObject object) {
        this.object = object;
    }

    @Override
    public boolean isCanceled() {
        // A null monitor, for example from process(null), never reports cancellation, so the whole
        // tree is walked.
        if (monitor == null) {
            return false;
        }
        return monitor.isCanceled();
    }

    @Override
    public void process(IProgressMonitor monitor) {
        this.monitor = monitor;
        // An unsupported root is not queued, so doProcess is never called for it or for anything
        // beneath it.
        if (isSupported(object)) {
            allObjects.add(object);
        }
        doProcessInternal(allObjects);
    }

    public boolean isProcessChildObjects() {
        return processChildObjects;
    }

    public void setProcessChildObjects(boolean processChildObjects) {
        this.processChildObjects = processChildObjects;
    }

    /**
     * Called once per visited node, before any of its children; cls is the class whose dispatcher
     * branch matched, so a Function node arrives as Function.class and never also as
     * Expression.class.
     */
    protected abstract <T extends EObject> void doProcess(T object, Class<T> cls);

    /**
     * Serves both the queued roots and child lists such as function arguments, visiting elements
     * in iteration order; the break drops the remaining siblings, and each element's own walk
     * checks cancellation again.
     */
    private void doProcessInternal(Collection<? extends EObject> objects) {
        for (EObject object : objects) {
            if (isCanceled()) {
                break;
            }
            doProcessInternal(object);
        }
    }

    private void doProcessInternal(EObject obj) {
        // Checked on every node, so a cancel takes effect at the next node visited; doProcess
        // calls already made stand, and the pending recursion unwinds without further calls.
        if (isCanceled()) {
            return;
        }
        if (obj == null) {
            return;
        }
        // The first matching branch wins, so the plain Expression test must stay last: an earlier
        // type that is also an Expression would otherwise be reported only as Expression and its
        // children skipped. An object matching no branch is ignored without error.
        if (obj instanceof Expressions) {
            doProcessInternal((Expressions) obj);
        } else if (obj instanceof UnaryExpression) {
            doProcessInternal((UnaryExpression) obj);
        } else if (obj instanceof BinaryExpression) {
            doProcessInternal((BinaryExpression) obj);
        } else if (obj instanceof ValueLiteral) {
            doProcessInternal((ValueLiteral) obj);
        } else if (obj instanceof TypeLiteral) {
            doProcessInternal((TypeLiteral) obj);
        } else if (obj instanceof Case) {
            doProcessInternal((Case) obj);
        } else if (obj instanceof CaseBody) {
            doProcessInternal((CaseBody) obj);
        } else if (obj instanceof InList) {
            doProcessInternal((InList) obj);
        } else if (obj instanceof Like) {
            doProcessInternal((Like) obj);
        } else if (obj instanceof Parameter) {
            doProcessInternal((Parameter) obj);
        } else if (obj instanceof Ident) {
            doProcessInternal((Ident) obj);
        } else if (obj instanceof SinglePartName) {
            doProcessInternal((SinglePartName) obj);
        } else if (obj instanceof MultiPartName) {
            doProcessInternal((MultiPartName) obj);
        } else if (obj instanceof Field) {
            doProcessInternal((Field) obj);
        } else if (obj instanceof ExpressionWithAlias) {
            doProcessInternal((ExpressionWithAlias) obj);
        } else if (obj instanceof ExpressionWithDistinct) {
            doProcessInternal((ExpressionWithDistinct) obj);
        } else if (obj instanceof Function) {
            doProcessInternal((Function) obj);
        } else if (obj instanceof Expression) {
            doProcessInternal((Expression) obj);
        }
    }

    private void doProcessInternal(Expressions obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Expressions.class);
        // the EObject cast routes children through the runtime-type dispatcher
        doProcessInternal((EObject) obj.getItem());
    }

    /**
     * Fallback for expressions with no dedicated overload: the node is reported, but nothing
     * beneath it is walked.
     */
    private void doProcessInternal(Expression obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Expression.class);
    }

    private void doProcessInternal(UnaryExpression obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, UnaryExpression.class);
        doProcessInternal((EObject) obj.getOperand());
    }

    private void doProcessInternal(BinaryExpression obj) {
        if (obj == null) {
            return;
        }
        // The left operand's whole subtree is finished before the right operand is entered.
        doProcess(obj, BinaryExpression.class);
        doProcessInternal((EObject) obj.getLeft());
        doProcessInternal((EObject) obj.getRight());
    }

    private void doProcessInternal(ValueLiteral obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, ValueLiteral.class);
        doProcessInternal((EObject) obj.getValue());
    }

    private void doProcessInternal(TypeLiteral obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, TypeLiteral.class);
        doProcessInternal(obj.getValue());
    }

    private void doProcessInternal(Case obj) {
        if (obj == null) {
            return;
        }
        // doProcess sees the Case first, then the input expression's subtree, then the body, then
        // the else expression's subtree.
        doProcess(obj, Case.class);
        doProcessInternal((EObject) obj.getInputExpression());
        doProcessInternal(obj.getBody());
        doProcessInternal((EObject) obj.getElseExpression());
    }

    private void doProcessInternal(CaseBody obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, CaseBody.class);
        doProcessInternal((EObject) obj.getWhen());
        doProcessInternal((EObject) obj.getThen());
    }

    private void doProcessInternal(InList obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, InList.class);
        doProcessInternal(obj.getItems());
    }

    private void doProcessInternal(Like obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Like.class);
        doProcessInternal((EObject) obj.getLiteral());
        doProcessInternal((EObject) obj.getEscape());
    }

    private void doProcessInternal(Parameter obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Parameter.class);
    }

    private void doProcessInternal(Ident obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Ident.class);
    }

    private void doProcessInternal(SinglePartName obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, SinglePartName.class);
    }

    private void doProcessInternal(MultiPartName obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, MultiPartName.class);
        // Reported before the object from getPrev is walked, so a chain of getPrev links is
        // followed node by node until one is null.
        doProcessInternal((EObject) obj.getPrev());
    }

    private void doProcessInternal(Field obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Field.class);
        doProcessInternal((EObject) obj.getPath());
    }

    private void doProcessInternal(ExpressionWithAlias obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, ExpressionWithAlias.class);
        doProcessInternal((EObject) obj.getExpression());
    }

    private void doProcessInternal(ExpressionWithDistinct obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, ExpressionWithDistinct.class);
        doProcessInternal((EObject) obj.getExpression());
    }

    private void doProcessInternal(Function obj) {
        if (obj == null) {
            return;
        }
        doProcess(obj, Function.class);
        doProcessInternal((EObject) obj.getName());
        // getParameters is an EList of Expression, so it takes the collection overload; the name
        // is walked first, then each argument in order, with a cancel check before each one.
        doProcessInternal(obj.getParameters());
    }


}
